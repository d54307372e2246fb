/*
 * Sends one image file to the OCR SDK's general basic recognition and posts the outcome to the
 * listener on the main thread. Success and failure both arrive through the same onResult.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import java.io.File

/** General text recognition; the answer (JSON, or the error's message) comes on the main thread. */
object QMRecognizeService {

    fun recGeneralBasic(context: Context, filePath: String, listener: ServiceListener) {
        // The SDK's callbacks may come on another thread, so each answer is posted to the main
        // looper, where the listener can touch views.
        val main = Handler(Looper.getMainLooper())
        OCR.getInstance(context).recognizeGeneralBasic(GeneralBasicParams(File(filePath)), object : OnResultListener<GeneralResult> {
            override fun onResult(result: GeneralResult) {
                main.post { listener.onResult(result.jsonRes) }
            }

            override fun onError(error: OCRError) {
                // A failure arrives as the error message text, or "null" if there is none. The
                // listener can tell it from success only by its content.
                main.post { listener.onResult(error.message.toString()) }
            }
        })
    }

    interface ServiceListener {
        fun onResult(result: String)
    }
}
