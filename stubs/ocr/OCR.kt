// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), whose server can't be had. The sign-in is a
// plain stand-in: it grants a token for any key and refuses an empty one. Recognition is real: the
// picture goes to Debian's tesseract (chi_sim+eng) and the answer comes back as the server's JSON,
// {"words_result":[{"words":"…"},…],"words_result_num":n}, one entry per recognized line. Results
// come on a worker thread, as the SDK's do.
package com.baidu.ocr.sdk

import android.content.Context
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import kotlin.concurrent.thread

class OCR private constructor() {
    var accessToken: AccessToken? = null

    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context, ak: String, sk: String) {
        thread {
            if (ak.isEmpty() || sk.isEmpty()) {
                listener.onError(OCRError(OCRError.ACCESS_TOKEN_DATA_ERROR, "ak and sk must not be empty"))
            } else {
                listener.onResult(AccessToken(UUID.randomUUID().toString()).also { accessToken = it })
            }
        }
    }

    fun recognizeGeneralBasic(params: GeneralBasicParams, listener: OnResultListener<GeneralResult>) {
        thread {
            try {
                val process = ProcessBuilder("tesseract", params.imageFile.path, "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start()
                val lines = process.inputStream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
                if (process.waitFor() != 0) throw IllegalStateException("tesseract failed on ${params.imageFile}")
                val words = JsonArray()
                lines.forEach { line -> words.add(JsonObject().apply { addProperty("words", line) }) }
                val json = JsonObject().apply {
                    add("words_result", words)
                    addProperty("words_result_num", lines.size)
                }
                listener.onResult(GeneralResult(json.toString()))
            } catch (e: Exception) {
                listener.onError(OCRError(OCRError.SERVICE_DATA_ERROR, e.message))
            }
        }
    }

    companion object {
        private val instance = OCR()
        fun getInstance(context: Context) = instance
    }
}

interface OnResultListener<T> {
    fun onResult(result: T)
    fun onError(error: OCRError)
}
