// Stand-in for the Baidu OCR SDK's error (com.baidu.ocr.sdk.exception.OCRError).
package com.baidu.ocr.sdk.exception

class OCRError(val errorCode: Int, message: String?) : Exception(message) {
    companion object {
        const val ACCESS_TOKEN_DATA_ERROR = 110
        const val SERVICE_DATA_ERROR = 282000
    }
}
