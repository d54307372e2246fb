/*
 * Covers the result screen's copy, export, share and edit actions. result() opens the screen from
 * a started MainActivity exactly as a finished scan would, and click() settles the host after
 * every press so toasts, dialogs and new screens can be asserted right away. host.others collects
 * intents that are not app screens, such as the share chooser.
 */
package com.brivalix.scan.entirepeople

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.brivalix.scan.entirepeople.dialog.DocumentExportDialog
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.zsscan.QMCheckResultActivity
import com.brivalix.scan.entirepeople.ui.zsscan.QMResultActivity
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class ResultScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: AppHost

    /** the result screen as QR scan opens it */
    private fun result(text: String): QMResultActivity {
        host = AppHost().start(MainActivity::class.java)
        // The result screen is opened directly from MainActivity with type 2 and the text. The
        // host then settles so it is on top.
        QMResultActivity.actionStart(host.top, 2, null, text, null)
        host.settle()
        return host.top as QMResultActivity
    }

    private fun click(id: Int) = host.top.findViewById<View>(id).performClick().also { host.settle() }

    @Test
    fun copyPutsTheTextOnTheClipboardAndShareNeedsAnExport() {
        result("scanned text")
        // ll_scan_1 copies the shown text. Pressing iv_share before any export only shows a toast
        // and sends no intent, so host.others stays empty.
        click(R.id.ll_scan_1)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("scanned text", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        click(R.id.iv_share)
        assertEquals("请先导出指定格式，再分享!", ShadowToast.getTextOfLatestToast())
        assertTrue(host.others.isEmpty())
    }

    @Test
    fun exportWritesTheTextFileThenShareOffersIt() {
        // Storage permissions are granted up front so the export dialog opens. The refused case is
        // in the next test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = result("export me")
        click(R.id.ll_scan_2)
        // one dialog for the two storage permissions
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is DocumentExportDialog })
        val dialog = ShadowDialog.getLatestDialog() as DocumentExportDialog
        dialog.findViewById<View>(R.id.rl_txt).performClick()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // The exported file is named after the screen's id and the app name, the same pattern the
        // history screen uses.
        val file = File(app.filesDir, "${screen.id}-${app.getString(R.string.app_name)}.txt")
        assertEquals("export me", file.readText())
        assertEquals("导出成功!", ShadowToast.getTextOfLatestToast())
        click(R.id.iv_share)
        // Share now sends one chooser wrapping an ACTION_SEND, whose stream URI reads back the
        // exported text through the content resolver.
        val chooser = host.others.single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("export me", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun refusedStorageShowsThePermissionWarning() {
        result("text")
        // Without granted storage permissions, the export row shows the permission warning dialog
        // instead of the export dialog.
        click(R.id.ll_scan_2)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionWarningDialog)
    }

    @Test
    fun editChangesTheShownTextAndTheRecord() {
        result("befor edit")
        // iv_jd opens the edit screen holding the current text. Completing with a changed text
        // updates both the result screen and the single stored record.
        click(R.id.iv_jd)
        val edit = host.top as QMCheckResultActivity
        assertEquals("befor edit", edit.findViewById<EditText>(R.id.et_scan_content).text.toString())
        edit.findViewById<EditText>(R.id.et_scan_content).setText("after edit")
        click(R.id.tv_complete)
        assertEquals("after edit", host.top.findViewById<TextView>(R.id.tv_scan_content).text.toString())
        assertEquals("after edit", ScanResultUtils.getHistoryList().single().result)
    }

    @Test
    fun anUnchangedEditReturnsNothing() {
        result("same")
        click(R.id.iv_jd)
        // Completing without a change returns to the result screen with the text and the record
        // unchanged.
        click(R.id.tv_complete)
        assertTrue(host.top is QMResultActivity)
        assertEquals("same", host.top.findViewById<TextView>(R.id.tv_scan_content).text.toString())
        assertEquals("same", ScanResultUtils.getHistoryList().single().result)
    }
}
