/*
 * Runs the text and QR scan flows end to end from MainActivity, using pictures drawn by Pictures
 * as what the camera takes. Native graphics mode is on so the drawn PNGs decode into bitmaps with
 * real pixels. The tests follow the opened activities, the result screen's text and title, and the
 * stored history, including the back-press and empty-picture cases that store nothing.
 */
package com.brivalix.scan.entirepeople

import android.content.Intent
import android.widget.TextView
import com.brivalix.scan.entirepeople.config.QMConfig
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.zsscan.QMResultActivity
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun action(name: String) = Intent(app, MainActivity::class.java).putExtra("intent", name)

    @After
    fun noPicture() {
        System.clearProperty("camera.picture")
    }

    @Test
    fun textScanRecognizesThePrintedLines() {
        // gotToken is cleared so the flow has to fetch the token itself, which hasGotToken
        // confirms below.
        QMConfig.gotToken = false
        Pictures.text("HELLO WORLD", "SCAN TEXT 2026")
        val host = AppHost().start(action("TextScan")).also { h -> h.waitFor { h.top is QMResultActivity } }
        assertEquals(listOf("MainActivity", "CameraActivity", "QMRecognizeActivity", "QMResultActivity"), host.openedNames)
        assertTrue(QMConfig.hasGotToken())
        val shown = host.top.findViewById<TextView>(R.id.tv_scan_content).text.toString()
        // Each recognized line is followed by a newline, so two lines end in a trailing break. The
        // same text is what gets stored.
        assertEquals("HELLO WORLD\nSCAN TEXT 2026\n", shown)
        assertEquals("文字识别", host.top.findViewById<TextView>(R.id.title_re).text)
        assertEquals(shown, ScanResultUtils.getHistoryList().single().result)
        // opened[2] is the recognize screen, which has finished after handing over the result.
        assertTrue(host.opened[2].isFinishing)
    }

    @Test
    fun backWhileTheResultIsHeldOpensNoResultScreen() {
        QMConfig.gotToken = true
        Pictures.text("HELLO WORLD")
        val host = AppHost().start(action("TextScan"))
        // the result has come: the recognize screen holds it for 2 s
        host.waitFor { ShadowLog.getLogsForTag("ScanApp").any { it.msg.startsWith("scan result") } }
        host.top.onBackPressed()
        // A condition that never holds makes waitFor run the host for the full 3000 ms, past the 2
        // s hold. Any late result screen would have opened by now.
        host.waitFor(3000) { false }
        assertEquals(listOf("MainActivity", "CameraActivity", "QMRecognizeActivity"), host.openedNames)
        assertTrue(host.top is MainActivity)
        assertTrue(ScanResultUtils.getHistoryList().isEmpty())
    }

    @Test
    fun textScanOfAnEmptyPictureClosesWithItsToast() {
        QMConfig.gotToken = true
        // No lines gives a blank white picture, so recognition finds nothing.
        Pictures.text()
        val host = AppHost().start(action("TextScan"))
        host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("识别结果为空，请重新扫描！", ShadowToast.getTextOfLatestToast())
        assertTrue(host.top is MainActivity)
        assertTrue(ScanResultUtils.getHistoryList().isEmpty())
    }

    @Test
    fun qrScanShowsTheCodesText() {
        // The QR flow needs no waitFor, because the result screen is already in openedNames when
        // start returns.
        Pictures.qr("https://scan.example/qr?id=42")
        val host = AppHost().start(action("QrCodeScan"))
        assertEquals(listOf("MainActivity", "ScanActivity", "CameraActivity", "QMResultActivity"), host.openedNames)
        assertEquals("https://scan.example/qr?id=42", host.top.findViewById<TextView>(R.id.tv_scan_content).text.toString())
        assertEquals("二维码扫描", host.top.findViewById<TextView>(R.id.title_re).text)
        assertEquals("https://scan.example/qr?id=42", ScanResultUtils.getHistoryList().single().result)
    }

    @Test
    fun qrScanOfAPictureWithoutACodeOpensNothing() {
        Pictures.text("NO CODE HERE")
        val host = AppHost().start(action("QrCodeScan"))
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
        assertTrue(host.top is MainActivity)
        assertEquals(listOf("MainActivity", "ScanActivity", "CameraActivity"), host.openedNames)
    }
}
