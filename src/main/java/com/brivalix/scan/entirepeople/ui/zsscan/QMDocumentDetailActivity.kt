/*
 * A read-only counterpart of the result screen. It displays the image and text of the History that
 * actionStart stored in the static mHistoryBean before launching. This class sets no result, so a
 * caller waiting on requestCode gets RESULT_CANCELED when the user goes back.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil

class QMDocumentDetailActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.ac_doc_detail_scan


    override fun initData() {
        if (mHistoryBean!=null){
            if (mHistoryBean?.imageUrl != null) {
                Glide.with(this).load(mHistoryBean?.imageUrl).into(findViewById<ImageView>(R.id.iv_scan_result))

            } else {
                // A missing image hides the view completely, whereas the check-result screen
                // leaves its image view in place.
                findViewById<ImageView>(R.id.iv_scan_result).visibility = View.GONE
            }
            findViewById<EditText>(R.id.et_scan_content).setText(mHistoryBean?.result)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_check_top))
        ScanStatusBarUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    companion object {
        fun actionStart(activity: Activity, requestCode: Int, history: History? = null) {
            mHistoryBean = history
            val intent = Intent(activity, QMDocumentDetailActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Each actionStart call overwrites it, with null when no history is passed.
         */
        var mHistoryBean: History? = null
    }
}
