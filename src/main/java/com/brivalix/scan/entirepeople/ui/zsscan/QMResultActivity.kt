/*
 * Shows recognized text or a decoded QR string, records it as a history entry and offers copy,
 * export, edit and share. actionStart stores the type, image path and text in companion fields,
 * which initData reads, while the intent carries only the type that initView uses for the title.
 * Type 1 turns OCR word items into one newline-joined string and finishes the caller, and type 2
 * takes the QR text as it is. Editing goes through QMCheckResultActivity and returns through
 * onActivityResult, which updates both the screen and the stored history row. Sharing needs an
 * export done first in this screen.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.bean.ScanBean
import com.brivalix.scan.entirepeople.dialog.DocumentExportDialog
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.LogUtils
import com.brivalix.scan.entirepeople.util.RxUtilsScan
import com.brivalix.scan.entirepeople.util.ScanDateUtil
import com.brivalix.scan.entirepeople.util.ScanMmkvUtil
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.ac_scan_result_scan.*

import java.io.File
import java.util.Calendar

class QMResultActivity : BaseActivity() {

    companion object {

        /**
         * Companion fields outlive any one instance. Each actionStart overwrites mType and
         * mImageUrl before the activity starts.
         */
        var mType: Int = 0
        var mImageUrl: String? = null

        fun actionStart(
                activity: Activity,
                type: Int, imageUrl: String? = null,
                resultQrCode: String? = null,
                resultText: List<ScanBean.WordsResultBean>? = null
        ) {
            this.mType = type
            this.mImageUrl = imageUrl
            val intent = Intent(activity, QMResultActivity::class.java)
            intent.putExtra("type", mType)
            when (type) {
                1 -> {
                    // Example: words "ab" and "cd" give "ab\ncd\n", with each item followed by a
                    // newline. When the list is null or empty, mResult keeps whatever it held
                    // before.
                    if (!resultText.isNullOrEmpty()) {
                        var result = ""
                        for (item in resultText) {
                            result += item.words + "\n"
                        }
                        this.mResult = result
                    }
                    activity.startActivity(intent)
                    // Type 1 finishes the calling activity after starting this one. Type 2 leaves
                    // the caller open, and any other type starts nothing.
                    activity.finish()
                }
                2 -> {
                    this.mResult = resultQrCode
                    activity.startActivity(intent)
                }
            }
        }

        var mResult: String? = null
    }

    /**
     * Set from the export dialog's callback. The share handler refuses to open a file until it is
     * true.
     */
    var isDC = false
    /**
     * History id for this result, also used to name the exported text file.
     */
    var id = 0
    var historyBean: History? = null
    val REQUEST_CODE_CHANGE_RESULT = 200

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEachCombined emits once for both permissions, granted only when both are, so one
        // dialog or one warning shows.
        RxPermissions(this@QMResultActivity).requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        val dialog = DocumentExportDialog(this@QMResultActivity, id, mResult)
                        dialog.setOnSelectButtonListener(object : DocumentExportDialog.OnSelectButtonListener {
                            override fun sure(isSave: Boolean) {
                                // Records whether the export saved, which the share button checks.
                                isDC = isSave
                                if (isSave) {
                                    Toast.makeText(this@QMResultActivity.application, "导出成功!", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })

                        dialog.show()
                    } else {
                        // 用户拒绝了该权限
                        PermissionWarningDialog(this@QMResultActivity).show()
                    }
                }
    }

    override fun setLayoutId(): Int {
        return R.layout.ac_scan_result_scan
    }

    override fun initData() {

        tv_scan_content.text = mResult

        when (mType) {
            1 -> {
                iv_jd.visibility = View.VISIBLE
            }
            2 -> {
                iv_jd.visibility = View.GONE
            }
        }

        // Increments a persisted counter: a stored 4 gives id 5, which is written back so the next
        // result gets 6. This runs for every type, before the type check.
        id = ScanMmkvUtil.getInt("history_id") + 1
        ScanMmkvUtil.set("history_id", id)

        // Both branches build the same History entry with the current time formatted as yyyy/MM/dd
        // HH:mm. Other types store nothing and historyBean stays null.
        when (mType) {
            1 -> {
                historyBean = History()
                historyBean!!.id = id
                historyBean!!.imageUrl = mImageUrl
                historyBean!!.isSelected = false
                historyBean!!.result = mResult
                val time = Calendar.getInstance()
                historyBean!!.time = ScanDateUtil.dateToStr(time.time, "yyyy/MM/dd HH:mm")
                ScanResultUtils.insertHistory(historyBean!!)
            }
            2 -> {
                historyBean = History()
                historyBean!!.id = id
                historyBean!!.imageUrl = mImageUrl
                historyBean!!.isSelected = false
                historyBean!!.result = mResult
                val time = Calendar.getInstance()
                historyBean!!.time = ScanDateUtil.dateToStr(time.time, "yyyy/MM/dd HH:mm")
                ScanResultUtils.insertHistory(historyBean!!)
            }
        }
    }

    public override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_scan_top))
        iv_back.setOnClickListener {
            finish()
        }
        // Defaults to 1 when the extra is missing, so the title then reads as text recognition.
        val type = intent.getIntExtra("type", 1)

        title_re.text = if (type == 1) "文字识别" else "二维码扫描"

        RxUtilsScan.doubleClick(ll_scan_1, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMResultActivity, "copy")
                // Copies the current mResult, including edits made through the edit screen.
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("Label", mResult)
                cm.setPrimaryClip(mClipData)
                Toast.makeText(this@QMResultActivity.application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })

        RxUtilsScan.doubleClick(ll_scan_2, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMResultActivity, "dc")
                checkAndRequestPermission()
            }
        })

        RxUtilsScan.doubleClick(iv_jd, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMResultActivity, "jd")

                // Passes the current history entry and waits on request code 200. The edited text
                // comes back in onActivityResult.
                QMCheckResultActivity.actionStart(this@QMResultActivity, REQUEST_CODE_CHANGE_RESULT, historyBean)
            }
        })

        RxUtilsScan.doubleClick(iv_share, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMResultActivity, "share")
                if (isDC) {
                    // Opens filesDir/<id>-<app name>.txt, built from the same id that was given to
                    // DocumentExportDialog. For example, id 5 gives "5-" followed by the app name
                    // and ".txt".
                    QMShareFile.openFileByApp(this@QMResultActivity, File(filesDir, id.toString() + "-" + resources.getString(R.string.app_name) + ".txt"))
                } else {
                    Toast.makeText(this@QMResultActivity.application, "请先导出指定格式，再分享!", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 200 with a non-null intent applies. A cancelled edit
        // leaves the text and the history unchanged.
        if (requestCode == REQUEST_CODE_CHANGE_RESULT && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // The edited text replaces mResult, so later copies and export dialogs use it. The
                // history row is then rewritten through updateHistory.
                mResult = data.getStringExtra("changeResult")
                LogUtils.e("edit result $mResult")
                historyBean?.result = mResult
                tv_scan_content.text = historyBean?.result
                ScanResultUtils.updateHistory(historyBean!!)
            }
        }
    }

}
