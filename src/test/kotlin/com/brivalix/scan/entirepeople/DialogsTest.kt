/*
 * Checks the app's dialogs inside a started MainActivity: the permission explanation dialog, the
 * two-step logout dialog, and the progress dialog fragment shown through BaseActivity and through
 * the home fragment. Each test builds its own MainActivity from the shared AppHost, and
 * host.settle() runs before every fragment-manager check so pending fragment transactions have
 * completed.
 */
package com.brivalix.scan.entirepeople

import android.view.KeyEvent
import android.widget.TextView
import com.brivalix.scan.entirepeople.dialog.LogoutDialog
import com.brivalix.scan.entirepeople.dialog.PermissionDialog
import com.brivalix.scan.entirepeople.start.AppHost
import com.brivalix.scan.entirepeople.start.AppRunner
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.QMProgressDialogFragment
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.ui.home.QMHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AppRunner::class)
class DialogsTest {
    private val host = AppHost()
    /**
     * Each call starts another MainActivity on the same host and casts whatever the host reports
     * as top.
     */
    private fun main() = host.start(MainActivity::class.java).top as MainActivity

    @Test
    fun permissionDialogShowsItsTextsOnceAndBackFinishesTheOwner() {
        val owner = main()
        // The second argument picks the permission whose texts the dialog shows; "0" and "1" give
        // different titles below. The owner is set so the back-key check at the end has an
        // activity to finish.
        val device = PermissionDialog(owner, "0").apply { setOwnerActivity(owner) }
        device.show()
        assertEquals("设备权限", device.findViewById<TextView>(R.id.tv_permission_name).text)
        device.dismiss()
        // Showing the same dialog again after a dismiss must leave it hidden, so this dialog
        // appears only once.
        device.show()
        assertFalse(device.isShowing)
        val storage = PermissionDialog(owner, "1").apply { setOwnerActivity(owner) }
        storage.show()
        assertEquals("存储权限", storage.findViewById<TextView>(R.id.tv_permission_name).text)
        assertEquals("用于缓存图片，存储相关必要信息", storage.findViewById<TextView>(R.id.tv_permission_content).text)
        // Back does not close the dialog; it finishes the owning activity instead, so both
        // assertions below hold together.
        storage.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(storage.isShowing)
        assertTrue(owner.isFinishing)
    }

    @Test
    fun logoutDialogStepsAndTheirSureButton() {
        val owner = main()
        val first = LogoutDialog(owner, 0).apply { show() }
        assertEquals("注销提示", first.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("注销", first.findViewById<TextView>(R.id.tv_sure).text)
        // The second step gets a sure-button listener; pressing the button must call onClickAgree
        // exactly once and close the dialog.
        val second = LogoutDialog(owner, 1)
        var agreed = 0
        second.setSurekListen(object : LogoutDialog.OnClickListen {
            override fun onClickAgree() {
                agreed++
            }
        })
        second.show()
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text)
        assertTrue(second.findViewById<TextView>(R.id.tv_content).text.contains("彻底删除你的相关信息"))
        second.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals(1, agreed)
        assertFalse(second.isShowing)
    }

    @Test
    fun progressDialogShowsOnceAndDismisses() {
        val activity: BaseActivity = main()
        // Two calls in a row must still leave a single progress fragment, which the size check
        // after settling confirms.
        activity.showProgressDialog(R.string.app_name)
        activity.showProgressDialog(R.string.app_name)
        host.settle()
        val shown = activity.supportFragmentManager.fragments.filterIsInstance<QMProgressDialogFragment>()
        assertEquals(1, shown.size)
        assertEquals(activity.getString(R.string.app_name), shown[0].requireView().findViewById<TextView>(android.R.id.message).text)
        assertTrue(shown[0].isVisible)
        activity.dismissProgressDialog()
        host.settle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is QMProgressDialogFragment })

        // The same show and dismiss pair called from the home fragment must reach the activity's
        // fragment manager, where the fragments are counted.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<QMHomeFragment>().single()
        fragment.showProgressDialog(R.string.app_name)
        host.settle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is QMProgressDialogFragment })
        fragment.dismissProgressDialog()
        host.settle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is QMProgressDialogFragment })
    }
}
