/*
 * Requests a Baidu OCR access token with an API key and secret key. It records the outcome in
 * QMConfig.gotToken and passes the same outcome to an optional InitListener. The toToast helper
 * posts its message to the main looper, because the SDK callbacks may run off the UI thread.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.brivalix.scan.entirepeople.config.QMConfig

object OcrUtil {

    private fun toToast(context: Context, message: String){
        //在主线程显示Toast，SDK的回调线程继续往下走
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    fun initOcr(context: Context, listener: InitListener?=null) {
        /** 使用AK，SK生成授权
         */
        OCR.getInstance(context).initAccessTokenWithAkSk(object :
            OnResultListener<AccessToken> {
            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败",error.message.toString())
                // Only these two error codes show a toast; any other failure is reported only
                // through the log and the listener.
                when (error.errorCode) {
                    283504 -> toToast(context,"请检查网络是否连接!")
                    283602 -> toToast(context,"请确保不要改变设备的本地时间!")
                }
                // The flag is written before the listener is notified, so a listener that reads
                // QMConfig.gotToken sees the new value.
                QMConfig.gotToken = false
                listener?.onResult(false)
            }

            override fun onResult(result: AccessToken) {
                Log.e("AK，SK方式获取token成功", "信息" + result.accessToken)
                QMConfig.gotToken = true
                listener?.onResult(true)
            }
        }, context, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")
    }

    interface InitListener {
        /**
         * The type allows null, but initOcr only ever passes true or false.
         */
        fun onResult(result: Boolean?)
    }
}
