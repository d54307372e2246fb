/*
 * main runs AppStart through JUnitCore so that AppRunner boots the sandbox, prints any failures,
 * and exits 1 if there are any. The test starts the local server, opens MainActivity in an AppHost
 * and waits for the screens to settle. It then reports every opened activity and renders the top
 * one; the server is stopped even on failure.
 */
package com.brivalix.scan.entirepeople.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.MainActivity
import java.io.File
import java.net.URL
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The start: runs the app in its host, Robolectric (whose sandbox comes up through its JUnit
 * runner). -Daction= one of the notification's actions (CleanUp, DocumentScan, TextScan, QrCodeScan),
 * -Dcamera.picture= the image the camera takes. Prints each screen's visible texts and saves a PNG of
 * the last one as target/screen.png.
 */
fun main() {
    val result = JUnitCore().run(AppStart::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The port comes from the app's base_url, so the app's requests reach this server; both
        // file paths are relative to the working directory.
        val server = AppServer(URL(app.getString(R.string.base_url)).port, File("../stubs/server/configs.json"), File("target/feedback.jsonl")).start()
        try {
            val action = System.getProperty("action").orEmpty()
            // An absent or empty action puts no extra at all.
            val host = AppHost().start(Intent(app, MainActivity::class.java).apply { if (action.isNotEmpty()) putExtra("intent", action) })
            // until the screens have stayed as they are for 10 s (the OCR and the server work meanwhile)
            var seen = -1
            var still = 0
            // Each waitFor round takes about 50 ms, so 200 rounds with the count of opened
            // activities unchanged make the 10 s, and any new activity resets still to 0. After 30
            // s it gives up and reports anyway.
            host.waitFor(30000) { if (host.opened.size == seen) still++ else { seen = host.opened.size; still = 0 }; still >= 200 }
            for (activity in host.opened) {
                println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (closed)" else ""}")
                println(texts(activity.window.decorView).joinToString(" | "))
            }
            ShadowToast.shownToastCount().takeIf { it > 0 }?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}") }
            val view = host.top.window.decorView
            // At least 1×1, since createBitmap refuses a zero size when the view was never laid
            // out.
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved target/screen.png")
        } finally {
            server.stop()
        }
    }

    /**
     * Depth first, in child order: a hidden group hides all its children, and buttons and other
     * TextView kinds count too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
