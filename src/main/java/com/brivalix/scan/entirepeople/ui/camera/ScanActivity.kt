/*
 * Has no screen of its own. It starts the OCR library's CameraActivity, which writes the picture
 * to FileUtil's fixed file, then reads a QR code from that file with ZXing. It finishes with
 * RESULT_OK and the text, or with RESULT_CANCELED.
 */
package com.brivalix.scan.entirepeople.ui.camera

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.baidu.ocr.ui.camera.CameraActivity
import com.brivalix.scan.entirepeople.ui.zsscan.FileUtil
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** Takes a picture through the camera and reads the QR code in it: its text comes back as extra "result". */
class ScanActivity : AppCompatActivity() {
    /**
     * Ties the camera launch to its result below.
     */
    private val REQUEST_CODE_CAMERA = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, CameraActivity::class.java)
        // The camera writes to the same pic.jpg every time, overwriting the previous picture.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this).absolutePath)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored, and the activity stays open.
        if (requestCode != REQUEST_CODE_CAMERA) return
        // If the user backs out of the camera, the result is not OK: no decoding, no toast,
        // canceled. If a picture comes back without a code, decode returns null, so the user sees
        // the toast and the activity is canceled.
        val text = if (resultCode == Activity.RESULT_OK) decode(FileUtil.getSaveFile(this).absolutePath) else null
        if (text != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("result", text))
        } else {
            if (resultCode == Activity.RESULT_OK) Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    private fun decode(path: String): String? {
        // Null when the file is missing or cannot be decoded as an image.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        // One ARGB int per pixel; a 1080×1920 picture needs 2,073,600 ints, about 8 MB.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The luminance source turns the pixels into greyscale, and HybridBinarizer turns that
        // into black and white with local thresholds.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            // TRY_HARDER trades speed for a more thorough search of the picture.
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: ReaderException) {
            // ReaderException covers no code found as well as checksum and format failures, and
            // all of them give null.
            null
        }
    }
}
