/*
 * Exercises the scan history screen against records stored through ScanResultUtils and their
 * exported text files. open() seeds the store and the files before the activity starts, and the
 * helpers then click, tick and confirm through whatever activity is on top, settling the host
 * after each step. The tests cover the list and empty state, edit mode counting, deletion that
 * removes records and files only after confirmation, and opening a record's detail screen.
 */
package com.brivalix.scan.entirepeople

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.dialog.ClearHistoryDialog
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.zsscan.QMDocumentDetailActivity
import com.brivalix.scan.entirepeople.ui.zsscan.QMDocumentHistoryActivity
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(AppRunner::class)
class HistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: AppHost
    /**
     * This is read through host on every access, so it follows whichever screen is on top after a
     * click opens another activity.
     */
    private val screen get() = host.top

    /** three records as the result screen stores them (ids 1-3; 1 with a picture), each exported */
    private fun open(records: Int = 3): QMDocumentHistoryActivity {
        // Records are inserted before the activity starts so its first load sees them. Only id 1
        // gets an image path, pointing at an empty file in the cache directory, and that drives
        // the image-visibility checks later.
        for (id in 1..records) {
            ScanResultUtils.insertHistory(History().apply {
                this.id = id
                result = "text $id"
                time = "2026/12/15 10:0$id"
                imageUrl = if (id == 1) File(app.cacheDir, "1.jpg").apply { writeBytes(ByteArray(0)) }.path else null
            })
            // Each record gets an exported text file under the same name as exported(), so the
            // delete tests can check that the file goes with its record.
            exported(id).writeText("text $id")
        }
        host = AppHost().start(QMDocumentHistoryActivity::class.java)
        return screen as QMDocumentHistoryActivity
    }

    /**
     * For example, id 2 maps to a file named 2-, then the app name, then .txt, in the files
     * directory.
     */
    private fun exported(id: Int) = File(app.filesDir, "$id-${app.getString(R.string.app_name)}.txt")
    private fun view(id: Int) = screen.findViewById<View>(id)
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = view(id).performClick().also { host.settle() }
    private fun item(position: Int) = screen.findViewById<RecyclerView>(R.id.rcv_history).findViewHolderForAdapterPosition(position)!!.itemView
    private fun tick(position: Int) = item(position).findViewById<CheckBox>(R.id.cb_history).performClick().also { host.settle() }
    /**
     * Takes the most recent dialog as the clear-history confirmation and presses either its sure
     * or its cancel button. It then settles the host so the list and the store reflect the choice.
     */
    private fun confirm(sure: Boolean) {
        val dialog = ShadowDialog.getLatestDialog() as ClearHistoryDialog
        dialog.findViewById<View>(if (sure) R.id.tv_sure else R.id.tv_cancel).performClick()
        host.settle()
    }

    @Test
    fun listsTheRecordsOrShowsTheEmptyState() {
        open()
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rcv_history).adapter!!.itemCount)
        // Adapter positions follow insertion order. Position 1 is id 2, which has no image, while
        // position 0 is id 1 with its picture.
        assertEquals("text 2", item(1).findViewById<TextView>(R.id.tv_history_content).text)
        assertEquals(View.GONE, item(1).findViewById<ImageView>(R.id.iv_history).visibility)
        assertEquals(View.VISIBLE, item(0).findViewById<ImageView>(R.id.iv_history).visibility)

        // clearHistory runs inside apply, before start, so the new screen opens on an empty store.
        // It shows the empty state with the edit button hidden.
        host = AppHost().apply { ScanResultUtils.clearHistory() }.start(QMDocumentHistoryActivity::class.java)
        assertEquals(View.VISIBLE, view(R.id.ll_no_history).visibility)
        assertEquals(View.GONE, view(R.id.tv_edit).visibility)
    }

    @Test
    fun editModeCountsTheTickedRecords() {
        open()
        click(R.id.tv_edit)
        assertEquals("取消", text(R.id.tv_edit))
        assertEquals(View.VISIBLE, view(R.id.rl_bottom).visibility)
        assertEquals(View.VISIBLE, item(0).findViewById<View>(R.id.cb_history).visibility)
        // Delete stays disabled until at least one box is ticked.
        assertFalse(view(R.id.tv_delete).isEnabled)
        tick(0)
        tick(2)
        // Ticking positions 0 and 2 gives a count of 2. Ticking position 1 as well selects all
        // three, and the select-all label switches to its other text.
        assertEquals("已选择(2)", text(R.id.tv_select_num))
        assertTrue(view(R.id.tv_delete).isEnabled)
        assertEquals("全选", text(R.id.tv_all))
        tick(1)
        assertEquals("反选", text(R.id.tv_all))
        click(R.id.tv_edit)
        assertEquals("编辑", text(R.id.tv_edit))
        assertEquals(View.GONE, view(R.id.rl_bottom).visibility)
    }

    @Test
    fun deletingTheTickedRecordsTakesTheirFilesOnlyWhenConfirmed() {
        open()
        click(R.id.tv_edit)
        tick(1)
        click(R.id.tv_delete)
        // Cancelling leaves all three records in place; only the sure button deletes.
        confirm(false)
        assertEquals(3, ScanResultUtils.getHistoryList().size)
        click(R.id.tv_delete)
        confirm(true)
        // Position 1 held id 2, so ids 1 and 3 remain. Id 2's exported file is gone, id 1's file
        // is kept, and the list shrinks to two.
        assertEquals(listOf(1, 3), ScanResultUtils.getHistoryList().map { it.id })
        assertFalse(exported(2).exists())
        assertTrue(exported(1).exists())
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rcv_history).adapter!!.itemCount)
    }

    @Test
    fun selectAllAndDeleteEmptiesTheHistory() {
        open()
        click(R.id.tv_edit)
        // Select-all ticks all three records, so confirming removes every record and every
        // exported file and leaves the empty state.
        click(R.id.tv_all)
        assertEquals("已选择(3)", text(R.id.tv_select_num))
        click(R.id.tv_delete)
        confirm(true)
        assertTrue(ScanResultUtils.getHistoryList().isEmpty())
        assertFalse(exported(1).exists())
        assertEquals(View.VISIBLE, view(R.id.ll_no_history).visibility)
    }

    @Test
    fun aTapOpensTheRecordsDetail() {
        open()
        // Position 1 (id 2, no image) opens the detail screen with its text and the picture
        // hidden. After that screen finishes, position 0 (id 1) shows the picture.
        item(1).performClick()
        host.settle()
        val detail = screen as QMDocumentDetailActivity
        assertEquals("text 2", detail.findViewById<EditText>(R.id.et_scan_content).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_scan_result).visibility)
        detail.finish()
        host.settle()
        item(0).performClick()
        host.settle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_scan_result).visibility)
    }
}
