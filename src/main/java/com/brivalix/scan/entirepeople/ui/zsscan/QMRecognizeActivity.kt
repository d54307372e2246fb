/*
 * Shows a scanned photo while it is sent for text recognition, then either opens the result screen
 * or closes with a message. initData reads the saved capture, writes a resized copy into the cache
 * for display, starts a 50 s timeout on the shared main-thread handler and hands the original path
 * to QMRecognizeService. The listener parses the reply into ScanBean. A non-empty words_result
 * posts a 2 s delayed start of QMResultActivity with type 1, while an empty list or any thrown
 * exception shows a toast and finishes. onDestroy clears both pending posts from the handler.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.baidu.ocr.sdk.utils.ImageUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.bean.ScanBean
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.LogUtils

import java.io.File

/**
 * 识别
 */
class QMRecognizeActivity : BaseActivity() {
    /**
     * Main-looper handler shared by the timeout and the delayed result start, so the one
     * removeCallbacksAndMessages(null) call in onDestroy cancels both.
     */
    val handler = Handler(Looper.getMainLooper())
    public override fun initData() {

        val saveFile = FileUtil.getSaveFile(this)
        val absolutePath = saveFile.absolutePath
        // Cache file named by the current millisecond time. It receives the resized copy, is shown
        // in iv_scan_result and is the path passed to the result screen, whereas recognition uses
        // the original absolutePath.
        val file = File(
            cacheDir,
            System.currentTimeMillis().toString()
        )

        ImageUtil.resize(absolutePath, file.absolutePath, 1280, 1280)

        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.iv_scan_result))

        val animationView = findViewById<LottieAnimationView>(R.id.animationView)
        animationView.visibility = View.VISIBLE
        //设置识别超时时间间隔
        // After 50 s (50 * 1000 ms) the screen closes with a retry message unless it is already
        // finishing. onDestroy removes it with the result delay below.
        handler.postDelayed({
            if (!this@QMRecognizeActivity.isFinishing){
                Toast.makeText(this@QMRecognizeActivity, "识别超时，请重新扫描！", Toast.LENGTH_SHORT).show()

                finish()
            }
        }, 50 * 1000)


        QMRecognizeService.recGeneralBasic(this, absolutePath,
            object : QMRecognizeService.ServiceListener {
                override fun onResult(result: String) {

                    try {
                        LogUtils.e("scan result $result -- image${file.absolutePath}")

                        val beanType =
                                object : TypeToken<ScanBean?>() {}.type
                        // If Gson returns null for the reply, reading words_result below throws
                        // and the catch shows the exception toast.
                        val bean = Gson().fromJson<ScanBean>(result, beanType)

                        if (bean.words_result == null || bean.words_result!!.isEmpty()) {

                            if (!this@QMRecognizeActivity.isFinishing) {
                                Toast.makeText(
                                    this@QMRecognizeActivity,
                                    "识别结果为空，请重新扫描！",
                                    Toast.LENGTH_SHORT
                                ).show()

                                finish()
                            }

                            return
                        }

                        if (!this@QMRecognizeActivity.isFinishing){
                            // The result screen opens 2000 ms later on the same handler, so the
                            // animation stays visible until then, unless the user has left
                            // meanwhile. Type 1 makes actionStart finish this screen.
                            handler.postDelayed({
                                // Timing example: a reply at 49 s posts this for 51 s, but the
                                // timeout at 50 s finishes the screen first, so this check returns
                                // without opening anything.
                                if (this@QMRecognizeActivity.isFinishing) return@postDelayed
                                animationView.visibility = View.GONE

                                QMResultActivity.actionStart(
                                    this@QMRecognizeActivity,
                                    1,
                                    file.absolutePath,
                                    null,
                                    bean.words_result
                                )
                            }, 2 * 1000.toLong())
                        }

                    } catch (e: Exception) {

                        // Any exception from parsing or from the checks above lands here.
                        if (!this@QMRecognizeActivity.isFinishing){
                            Toast.makeText(this@QMRecognizeActivity, "识别异常，请重新扫描！", Toast.LENGTH_SHORT).show()

                            finish()
                        }

                    }

                }
            })

    }

    override fun setLayoutId(): Int {
        return R.layout.ac_recognize_scan
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

}
