/*
 * Drives the settings screen against a local AppServer that reads its answers from a temporary
 * configs JSON file and keeps submitted feedback. It starts before and stops after each test. The
 * tests cover the update check and the view model behind it, feedback, the about and agreement
 * pages, the push switch, and the two account flows. used() seeds every store, and assertReset
 * checks after a delay whether all of it was cleared.
 */
package com.brivalix.scan.entirepeople

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import appserver.AppServer
import com.brivalix.scan.entirepeople.bean.Update
import com.brivalix.scan.entirepeople.bean.UpdateRequest
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.config.QMConfig
import com.brivalix.scan.entirepeople.config.QMDao
import com.brivalix.scan.entirepeople.dialog.ClearUserDialog
import com.brivalix.scan.entirepeople.dialog.LogoutDialog
import com.brivalix.scan.entirepeople.dialog.UpdateVersionDialog
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.mine.QMAboutUsActivity
import com.brivalix.scan.entirepeople.ui.mine.QMFeedbackActivity
import com.brivalix.scan.entirepeople.ui.mine.QMProtectActivity
import com.brivalix.scan.entirepeople.ui.web.QMWebActivity
import com.brivalix.scan.entirepeople.util.ScanMmkvUtil
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import com.brivalix.scan.entirepeople.vm.QMMainViewModel
import com.talrevo.base.yuts.YIActivityUtil
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * offer() rewrites this file to change what the server answers between cases.
     */
    private val configs = File.createTempFile("configs", ".json")
    /**
     * The temporary file is deleted at once, so only its path is handed to the server.
     */
    private val feedbacks = File.createTempFile("feedback", ".jsonl").apply { delete() }
    private var server: AppServer? = null
    private lateinit var host: AppHost

    @Before
    fun startServer() {
        // The server listens on the port of the app's base_url, so the app's requests reach it.
        server = AppServer(URL(app.getString(R.string.base_url)).port, configs, feedbacks).start()
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    /** the server's version_message_info */
    private fun offer(versionId: String, status: Int, key: String = "version_message_info") = configs.writeText(
        """{"$key":{"status":$status,"configValue":"{\"versionId\":\"$versionId\",\"versionBody\":\"新功能\",\"downloadUrl\":\"http://localhost/app.apk\",\"mustUpdate\":false}"}}"""
    )

    /**
     * Starts MainActivity and then the settings screen on the same host and returns the settings
     * activity. host is kept for click() and the later checks.
     */
    private fun settings() = AppHost().start(MainActivity::class.java).also { host = it }.start(QMProtectActivity::class.java).top
    private fun click(id: Int) = host.top.findViewById<View>(id).performClick().also { host.settle() }

    @Test
    fun updateCheckOffersANewerVersion() {
        offer("9.9.9", 1)
        settings()
        click(R.id.rl_update1)
        // The update check answers asynchronously, so the test waits until the dialog is shown.
        host.waitFor { ShadowDialog.getLatestDialog() is UpdateVersionDialog }
        val dialog = ShadowDialog.getLatestDialog() as UpdateVersionDialog
        assertEquals("发现新版本 V9.9.9", dialog.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("新功能", dialog.findViewById<TextView>(R.id.tv_content).text)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        host.settle()
        // The sure button sends a view intent for the download URL rather than opening an app
        // screen.
        assertEquals(Intent.ACTION_VIEW, host.others.single().action)
        assertEquals("http://localhost/app.apk", host.others.single().dataString)
    }

    @Test
    fun updateCheckSaysLatestForTheSameVersionStatusZeroOrAnErrorCodeAndFailedWithoutServer() {
        val latest = "您已是最新版本"
        // Each case prepares the server and then expects a toast and no update dialog. Version
        // 1.0.0 equals the app's own version, and status 0 and a config under another key also
        // count as latest. Only the stopped server gives the failure message.
        val cases = listOf({ offer("1.0.0", 1) } to latest, { offer("9.9.9", 0) } to latest, { offer("9.9.9", 1, key = "other") } to latest,
            { server!!.stop(); server = null } to "检查更新失败，请稍后重试")
        for ((case, toast) in cases) {
            case()
            // Toasts are reset so waitFor reacts only to the toast from this check.
            ShadowToast.reset()
            settings()
            click(R.id.rl_update1)
            host.waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog() is UpdateVersionDialog)
        }
    }

    @Test
    fun mainViewModelGetsTheServersUpdateOrStatusZero() {
        offer("9.9.9", 1)
        host = AppHost()
        val viewModel = GlobalContext.get().get<QMMainViewModel>()
        val request = UpdateRequest().apply { appSource = "qmsmw"; configKey = "version_message_info" }
        var update: Update? = null
        // observeForever needs no lifecycle owner, and each getMainUpdate result lands in update.
        viewModel.data.observeForever { update = it }
        viewModel.getMainUpdate(request)
        host.waitFor { update != null }
        assertEquals(1, update!!.status)
        assertTrue(update!!.configValue!!.contains("9.9.9"))
        update = null
        server!!.stop()
        // With the server stopped, the view model still posts an Update, with status 0 and no
        // configValue.
        viewModel.getMainUpdate(request)
        host.waitFor { update != null }
        assertEquals(0, update!!.status)
        assertNull(update!!.configValue)
    }

    @Test
    fun feedbackReachesTheServerAndEmptyContentIsRefused() {
        settings()
        click(R.id.rl_yjfk)
        val form = host.top as QMFeedbackActivity
        // An empty submission is refused with a toast and the form stays open.
        click(R.id.tv_submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.et_content).setText("识别很准")
        form.findViewById<EditText>(R.id.et_contact).setText("qq 10000")
        click(R.id.tv_submit)
        host.waitFor { form.isFinishing }
        assertTrue(form.isFinishing)
        // The single stored feedback must carry both the content and the contact fields.
        val stored = server!!.feedbacks().single()
        assertEquals("识别很准", stored.get("content").asString)
        assertEquals("qq 10000", stored.get("contact").asString)
    }

    @Test
    fun rowsOpenAboutAndTheFourPages() {
        settings()
        // The settings row and the about screen format the same version differently, one with a
        // space and one without.
        assertEquals("V 1.0.0", host.top.findViewById<TextView>(R.id.tv_version).text)
        click(R.id.rl_gywm)
        assertTrue(host.top is QMAboutUsActivity)
        assertEquals("V1.0.0", host.top.findViewById<TextView>(R.id.tv_version).text)
        host.top.finish()
        // Each row id maps to the page name in the URL and the title the web screen shows.
        val pages = mapOf(R.id.rl_invite1 to ("user_agreement" to "用户协议"), R.id.rl_ys to ("privacy_agreement" to "隐私政策"),
            R.id.rl_sdk to ("sdk_list_agreement" to "第三方SDK列表"), R.id.rl_detailed to ("detailed_list_agreement" to "收集个人信息明示清单"))
        for ((row, page) in pages) {
            host.settle()
            click(row)
            val web = host.top as QMWebActivity
            assertEquals(page.second, web.findViewById<TextView>(R.id.tv_title).text)
            val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            // Each page loads base_url plus h5/ plus the page name, and the server's page must
            // contain the same title.
            assertEquals(app.getString(R.string.base_url) + "h5/" + page.first, url)
            assertTrue(URL(url).readText().contains(page.second))
            web.finish()
        }
    }

    @Test
    fun pushSwitchIsStored() {
        // The push switch starts off. A click stores it as on, and a reopened settings screen
        // shows it selected.
        assertFalse(QMDao.getInstance().push)
        settings()
        click(R.id.iv_check)
        assertTrue(QMDao.getInstance().push)
        host.top.finish()
        host.start(QMProtectActivity::class.java)
        assertTrue(host.top.findViewById<View>(R.id.iv_check).isSelected)
    }

    /**
     * Puts one value in each store that a reset clears: the agreement flag, the push switch, an
     * MMKV long and a history record.
     */
    private fun used() {
        QMConfig.saveAgreement(true)
        QMDao.getInstance().push = true
        ScanMmkvUtil.setLong("permission", 5)
        ScanResultUtils.insertHistory(History().apply { id = 1; result = "r" })
    }

    private fun assertReset(reset: Boolean) {
        // Idles the main looper for three seconds so delayed reset and exit work has run. A reset
        // means every seeded value is back to its default and every screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(!reset, QMConfig.isAgree())
        assertEquals(!reset, QMDao.getInstance().push)
        assertEquals(if (reset) 0 else 5, com.tencent.mmkv.MMKV.defaultMMKV().decodeLong("permission"))
        assertEquals(reset, ScanResultUtils.getHistoryList().isEmpty())
        assertEquals(reset, host.screens.all { it.activity.isFinishing })
    }

    /**
     * Presses a button in whichever dialog was shown last.
     */
    private fun dialogButton(id: Int) = (ShadowDialog.getLatestDialog().findViewById<View>(id)).performClick()

    @Test
    fun unregisterAfterTwoConfirmationsResetsAndClosesEverything() {
        used()
        settings()
        click(R.id.rl_delete)
        assertEquals("注销提示", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        dialogButton(R.id.tv_sure)
        val second = ShadowDialog.getLatestDialog() as LogoutDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text)
        // Cancelling the second logout step resets nothing. The same holds for cancelling the
        // dialog opened from rl_delete_user.
        dialogButton(R.id.tv_cancel)
        assertReset(false)
        click(R.id.rl_delete_user)
        assertTrue(ShadowDialog.getLatestDialog() is ClearUserDialog)
        dialogButton(R.id.tv_cancel)
        assertReset(false)
        // The activity list is still populated, so nothing was closed.
        assertTrue(YIActivityUtil.getInstance().activities.isNotEmpty())
    }

    @Test
    fun unregisterConfirmedTwiceResets() {
        used()
        settings()
        click(R.id.rl_delete)
        dialogButton(R.id.tv_sure)
        // Both logout steps are confirmed, so after the three seconds every store is reset and
        // every screen is finishing.
        dialogButton(R.id.tv_sure)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertReset(true)
    }

    @Test
    fun revokeConfirmedResets() {
        used()
        settings()
        click(R.id.rl_delete_user)
        // Revoking needs a single confirmation to reset the same stores.
        dialogButton(R.id.tv_sure)
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertReset(true)
    }
}
