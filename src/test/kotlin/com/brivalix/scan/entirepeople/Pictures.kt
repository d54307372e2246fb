/*
 * Draws test pictures into temporary PNG files that are deleted on exit, and puts each file's path
 * in the camera.picture system property. text and qr only supply the drawing; draw paints a white
 * background, switches to black for the caller, writes the PNG and sets the property. Every call
 * replaces the previous path, so only the latest picture is referenced.
 */
package com.brivalix.scan.entirepeople

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Pictures the camera stand-in "takes" (system property camera.picture), drawn here. */
object Pictures {
    /**
     * The height grows by 110 per line. Two lines give a 1000x340 picture with baselines at y 140
     * and 250, and no lines give a blank 1000x120 picture.
     */
    fun text(vararg lines: String) = draw(1000, 120 + 110 * lines.size) { g ->
        g.font = Font(Font.SANS_SERIF, Font.PLAIN, 64)
        lines.forEachIndexed { i, line -> g.drawString(line, 60, 140 + 110 * i) }
    }

    fun qr(content: String): File {
        // The matrix is requested at 400 by 400, the same size as the image, so each set cell is
        // filled as one pixel.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400)
        return draw(400, 400) { g ->
            for (x in 0 until 400) for (y in 0 until 400) if (matrix[x, y]) g.fillRect(x, y, 1, 1)
        }
    }

    private fun draw(width: Int, height: Int, paint: (java.awt.Graphics2D) -> Unit): File {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, width, height)
        g.color = Color.BLACK
        paint(g)
        g.dispose()
        val file = File.createTempFile("camera", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("camera.picture", file.path)
        return file
    }
}
