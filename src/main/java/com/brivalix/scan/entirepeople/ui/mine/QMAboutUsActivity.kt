/*
 * Shows an about page with a top bar padded for the status bar, a fixed title and the app version
 * name prefixed with "V". The back icon finishes the activity. Header setup sits in initData, and
 * the click listener sits in initView.
 */
package com.brivalix.scan.entirepeople.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.AppUtils
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil

class QMAboutUsActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.ac_about_us_scan
    }

    override fun initData() {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        ScanStatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText("关于我们")

        findViewById<TextView>(R.id.tv_version).setText("V" + AppUtils.getAppVersionName())
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
