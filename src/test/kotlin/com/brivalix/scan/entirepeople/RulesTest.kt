/*
 * Tests rules that need no screen: the version comparison, how history records with the same id
 * are deleted and updated, and that startup stops in a non-main process. The last one uses its own
 * runner, which sets the process name before the application starts.
 */
package com.brivalix.scan.entirepeople

import android.app.NotificationManager
import android.content.Context
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.start.ProcessName
import com.brivalix.scan.entirepeople.util.SAppSizeUtils
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class VersionRuleTest {
    @Test
    fun theFirstDifferingPartDecides() {
        // isUpdata(local, remote) compares dotted parts from left to right. For 1.0.2 against 1.1,
        // the second part decides (0 < 1), whatever the third part holds.
        assertTrue(SAppSizeUtils.isUpdata("1.0.0", "1.0.2"))
        assertTrue(SAppSizeUtils.isUpdata("1.0.2", "1.1"))
        // a part the local version lacks counts as 0
        assertTrue(SAppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(SAppSizeUtils.isUpdata("1.0", "1.0.0"))
        assertFalse(SAppSizeUtils.isUpdata("1.2.0", "1.1.9"))
        assertFalse(SAppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        // A null local version never counts as older.
        assertFalse(SAppSizeUtils.isUpdata(null, "2.0.0"))
    }
}

@RunWith(AppRunner::class)
class HistoryRulesTest {
    private fun record(id: Int, result: String) = History().also { it.id = id; it.result = result }

    @Test
    fun deleteTakesTheLastRecordOfAnIdAndTheLastDeleteEmptiesTheStore() {
        ScanResultUtils.insertHistory(record(1, "a"))
        ScanResultUtils.insertHistory(record(1, "b"))
        ScanResultUtils.insertHistory(record(2, "c"))
        // Of the two id 1 records, "b" was inserted last and is the one removed, which leaves "a"
        // and "c".
        assertTrue(ScanResultUtils.deleteHistory(record(1, "")))
        assertEquals(listOf("a", "c"), ScanResultUtils.getHistoryList().map { it.result })
        // findHistoryById takes the id as a string and returns null for an id that is not stored.
        assertEquals("c", ScanResultUtils.findHistoryById("2")!!.result)
        assertNull(ScanResultUtils.findHistoryById("3"))
        ScanResultUtils.deleteHistory(record(1, ""))
        ScanResultUtils.deleteHistory(record(2, ""))
        assertTrue(ScanResultUtils.getHistoryList().isEmpty())
    }

    @Test
    fun updateChangesTheResultOfEveryRecordWithTheId() {
        ScanResultUtils.insertHistory(record(1, "a"))
        ScanResultUtils.insertHistory(record(1, "b"))
        ScanResultUtils.insertHistory(record(2, "c"))
        // Unlike delete, update touches every record with id 1, not just the last one.
        ScanResultUtils.updateHistory(record(1, "new"))
        assertEquals(listOf("new", "new", "c"), ScanResultUtils.getHistoryList().map { it.result })
    }
}

/** a process of the app other than the main one (the push SDK's ":push") */
class PushProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        // The process name is set in the runner's constructor, so it is in place before the
        // application is created for each test.
        ProcessName.set("com.brivalix.scan.entirepeople:push")
    }
}

@RunWith(PushProcessRunner::class)
class SecondaryProcessTest {
    @Test
    fun initStopsOutsideTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        // Outside the main process, startup leaves Koin unstarted and posts no notification.
        assertNull(GlobalContext.getOrNull())
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(notifications.activeNotifications.isEmpty())
    }
}
