// Stand-in for the Baidu OCR SDK's image helper (com.baidu.ocr.sdk.utils.ImageUtil): scales a picture
// down to fit maxWidth x maxHeight (never up) and writes it to dst as JPEG.
package com.baidu.ocr.sdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream

object ImageUtil {
    fun resize(src: String, dst: String, maxWidth: Int, maxHeight: Int) {
        val bitmap = BitmapFactory.decodeFile(src) ?: return
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        FileOutputStream(dst).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
