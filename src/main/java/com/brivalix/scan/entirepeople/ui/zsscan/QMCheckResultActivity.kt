/*
 * Shows a scanned History's image and recognized text in an editable field. When the user taps
 * complete, any edited text goes back to the caller as an activity result. The record is handed
 * over through the static mHistoryBean, which actionStart sets before launching, not through the
 * Intent. So actionStart must be the entry point.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil

class QMCheckResultActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.ac_check_result_scan

    /**
     * With no record set, the screen stays blank; a null imageUrl only skips the image load.
     */
    override fun initData() {
        if (mHistoryBean!=null){
            if (mHistoryBean?.imageUrl != null) {
                Glide.with(this).load(mHistoryBean?.imageUrl).into(findViewById<ImageView>(R.id.iv_scan_result))
            }
            findViewById<EditText>(R.id.et_scan_content).setText(mHistoryBean?.result)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_check_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_complete).setOnClickListener { toSaveHistory() }
    }

    // 内容有修改时将新结果返回给上一页
    private fun toSaveHistory() {
        // Without a record, tapping complete does nothing and the page stays open.
        if (mHistoryBean==null){
            return
        }

        val currentResult = mHistoryBean?.result
        val currentContent = findViewById<EditText>(R.id.et_scan_content).text.toString()

        // Unchanged text finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no changeResult extra.
        if (currentResult == currentContent) {
            finish()
            return
        }

        val intent = Intent()
        intent.putExtra("changeResult", findViewById<EditText>(R.id.et_scan_content).text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        fun actionStart(activity: Activity, requestCode: Int, history: History? = null) {
            mHistoryBean = history
            val intent = Intent(activity, QMCheckResultActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Within this class only actionStart assigns it, and the value is shared by every instance
         * after the activity closes.
         */
        var mHistoryBean: History? = null
    }
}
