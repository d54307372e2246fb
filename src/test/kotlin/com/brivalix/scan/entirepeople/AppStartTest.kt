/*
 * Boots the app under AppRunner and checks what application start-up leaves behind: Koin started,
 * the channel stored in MMKV, AutoSize exclusions and the resident notification. It then launches
 * MainActivity through AppHost and checks that the home fragment and the first tab show and that
 * the loading dialog has closed. Finally, it checks that one back press only warns and a second
 * one finishes.
 */
package com.brivalix.scan.entirepeople

import android.app.NotificationManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.brivalix.scan.entirepeople.ext.QMFrontNotify
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.home.QMHomeFragment
import com.brivalix.scan.entirepeople.util.ScanMmkvUtil
import dialog.loading.widget.LoadingDialog
import me.jessyan.autosize.AutoSizeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class AppStartTest {
    @Test
    fun appBootsIntoHomeAndBackTwiceLeaves() {
        val app = RuntimeEnvironment.getApplication()
        // QMMyApplication ran its whole init in the main process
        assertTrue(GlobalContext.getOrNull() != null)
        // The channel name is stored under "dst_chl".
        assertEquals("official", ScanMmkvUtil.getString("dst_chl"))
        // Seven activities are excluded from AutoSize's adaptation.
        assertEquals(7, AutoSizeConfig.getInstance().externalAdaptManager.cancelledActivities.size)
        val notification = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .activeNotifications.single { it.id == QMFrontNotify.NOTIFY_ID }.notification
        // The button titles in the order of QMFrontNotify's action list.
        assertEquals(listOf("一键清理", "文档扫描", "文字识别", "扫一扫"), notification.actions.map { it.title.toString() })

        // top is the activity currently in front.
        val host = AppHost().start(MainActivity::class.java)
        val main = host.top as MainActivity
        val home = main.supportFragmentManager.findFragmentById(R.id.main_container)
        assertTrue(home is QMHomeFragment && home.isVisible)
        // The first tab is selected and its label is drawn in the accent color.
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(main.getColor(R.color.colorAccent), main.findViewById<android.widget.TextView>(R.id.tv_one).currentTextColor)
        assertEquals(View.VISIBLE, home!!.requireView().findViewById<View>(R.id.rl_text_scan).visibility)
        // the loading dialog closes once the home fragment is in
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // The first back press only shows the exit hint and leaves the activity running.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The second back press finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
