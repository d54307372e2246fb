// Stand-in for the Baidu OCR SDK's models (com.baidu.ocr.sdk.model).
package com.baidu.ocr.sdk.model

import java.io.File

class AccessToken(val accessToken: String)

class GeneralBasicParams(val imageFile: File)

class GeneralResult(val jsonRes: String)
