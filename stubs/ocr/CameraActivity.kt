// Stand-in for the Baidu OCR SDK's camera screen (com.baidu.ocr.ui.camera.CameraActivity): the camera
// is a device and is not rebuilt. The picture it "takes" is the image file that the system property
// camera.picture names; it is copied to the extra outputFilePath and the screen returns RESULT_OK.
// With no picture set, RESULT_CANCELED.
package com.baidu.ocr.ui.camera

import android.app.Activity
import android.os.Bundle
import java.io.File

class CameraActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picture = System.getProperty("camera.picture")?.let { File(it) }
        val output = intent.getStringExtra("outputFilePath")
        if (picture != null && picture.isFile && output != null) {
            File(output).parentFile?.mkdirs()
            picture.copyTo(File(output), overwrite = true)
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
