/*
 * Shows the cleanup result screen. It applies ScanStatusBarUtil padding and darkMode(false) to the
 * title bar and sets the title. When both YSky checks pass, it loads a native LuckSource into
 * fl_result_container. The back key and the back icon both just finish the activity.
 */
package com.brivalix.scan.entirepeople.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil

class QMFinishActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.ac_finish_scan
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing here and returning true handles the back press fully, so it never reaches
            // the default handling.
            finish()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun initData() {
    }

    public override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        ScanStatusBarUtil.darkMode(this, false)
        findViewById<TextView>(R.id.tv_common_title).setText("一键清理")
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }

        // If either check fails, fl_result_container is left as the layout defines it.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))
                .setViewGroup(findViewById<FrameLayout>(R.id.fl_result_container))
                .setPreload(true)
                .builder().load()
        }
    }
}
