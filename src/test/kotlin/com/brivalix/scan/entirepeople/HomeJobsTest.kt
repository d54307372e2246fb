/*
 * Starts MainActivity with a job named in its "intent" extra and follows which activities the job
 * opens, both on a cold start and when the intent reaches the running activity. It also covers the
 * network requirement for scans, the deep clean screen's cache count and its finish screen, and
 * that a few standalone activities open. AppHost records every opened activity in order, and
 * openedNames is the main thing asserted.
 */
package com.brivalix.scan.entirepeople

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.widget.ImageView
import com.brivalix.scan.entirepeople.config.QMConfig
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.QMManageSpaceActivity
import com.brivalix.scan.entirepeople.ui.home.QMDeepClearActivity
import com.brivalix.scan.entirepeople.ui.home.QMFinishActivity
import com.brivalix.scan.entirepeople.ui.jpush.JDActivity
import com.brivalix.scan.entirepeople.ui.mine.QMUsageDialogActivity
import com.brivalix.scan.entirepeople.view.NumberAnimTextViewScan
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class HomeJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same intent builder serves both the first start and a new intent delivered to the
     * MainActivity that is already open.
     */
    private fun action(name: String) = Intent(app, MainActivity::class.java).putExtra("intent", name)

    @Test
    fun actionsOpenTheirScreensOnStartAndOnNewIntent() {
        val host = AppHost().start(action("QrCodeScan"))
        // openedNames lists every activity started so far, in start order.
        assertEquals(listOf("MainActivity", "ScanActivity", "CameraActivity"), host.openedNames)
        // the notification's action delivered to the open MainActivity: the OCR token first, then the camera
        QMConfig.gotToken = false
        // Four is the three activities above plus the new camera screen, and waitFor keeps the
        // host running until it has opened.
        host.start(action("TextScan")).waitFor { host.opened.size == 4 }
        assertEquals("CameraActivity", host.openedNames.last())
        assertTrue(QMConfig.hasGotToken())
        host.start(action("CleanUp"))
        assertTrue("QMDeepClearActivity" in host.openedNames)
    }

    @Test
    fun scansNeedTheNetwork() {
        // offline() makes the host report no network. The document scan is refused with a toast
        // and the text scan opens nothing, so MainActivity stays the only screen.
        val host = AppHost().offline().start(action("DocumentScan"))
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        host.start(action("TextScan"))
        assertEquals(listOf("MainActivity"), host.openedNames)
    }

    @Test
    fun deepCleanCountsTheCacheThenFinishesAndSkipsWithinFiveMinutes() {
        // 25L shl 20 is 26,214,400 bytes, which is 25 MB. Dividing by 1024 gives about 0.0244 GB,
        // and the screen shows this to two decimals as 0.02GB.
        RandomAccessFile(java.io.File(app.cacheDir, "big.tmp"), "rw").use { it.setLength(25L shl 20) }
        // Robolectric runs an animation through when the main looper idles
        val host = AppHost().start(QMDeepClearActivity::class.java)
        assertEquals("0.02GB", host.opened[0].findViewById<NumberAnimTextViewScan>(R.id.natv).text.toString())
        assertTrue(host.top is QMFinishActivity)
        assertEquals("一键清理", host.top.findViewById<android.widget.TextView>(R.id.tv_common_title).text)

        // A second run within five minutes still ends on the finish screen, and the opened list
        // shows both clear-and-finish pairs.
        host.start(QMDeepClearActivity::class.java)
        assertEquals(listOf("QMDeepClearActivity", "QMFinishActivity", "QMDeepClearActivity", "QMFinishActivity"), host.openedNames)
        assertTrue(host.top is QMFinishActivity)
    }

    @Test
    fun usageDialogManageSpaceAndPushActivityOpen() {
        val host = AppHost().start(QMUsageDialogActivity::class.java)
        val usage = host.top
        // The usage activity sits at the bottom of its window, and its frame animation is already
        // running once started.
        assertEquals(Gravity.BOTTOM, usage.window.attributes.gravity)
        assertTrue((usage.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable).isRunning)
        host.start(QMManageSpaceActivity::class.java)
        assertTrue(host.top is QMManageSpaceActivity)
        host.start(JDActivity::class.java)
        assertTrue(host.top is JDActivity)
    }
}
