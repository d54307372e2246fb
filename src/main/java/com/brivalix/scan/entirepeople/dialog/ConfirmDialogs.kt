/*
 * ConfirmDialog fills the shared dialog_delete layout from its subclass's title, content and sure
 * label, and sends the sure button to onSure. The two clear dialogs pass the sure click to a
 * listener and then close. The update dialog opens the download link and, when the update is
 * forced, stays open with no way to cancel. None of them animate, and each takes 80% of the screen
 * width.
 */
package com.brivalix.scan.entirepeople.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ext.click

/** A dialog_delete confirmation: a title, a text, a sure button that runs [onSure] and a cancel button. */
abstract class ConfirmDialog(context: Context) : BaseDialog(context) {
    abstract val title: String
    abstract val content: String
    /**
     * Open so a subclass can rename the button; the update dialog does.
     */
    open val sureText = "确定"

    abstract fun onSure()

    /**
     * Called from BaseDialog.onCreate at the first show, long after construction, so subclasses'
     * overriding vals are already set when they are read here.
     */
    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_sure).text = sureText
        findViewById<TextView>(R.id.tv_sure).click { onSure() }
        // Cancel goes through BaseDialog.dismiss like any other close.
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun getContentViewId() = R.layout.dialog_delete
}

/** Asks to confirm revoking the agreement. */
class ClearUserDialog(activity: Activity) : ConfirmDialog(activity) {
    override val title = "撤销协议"
    override val content = "撤销后将清除本应用保存的全部信息，并退出应用"
    /**
     * With no listener set, sure just closes the dialog.
     */
    private var onClickListen: OnClickListen? = null

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    /**
     * The listener runs before the dialog closes.
     */
    override fun onSure() {
        onClickListen?.onClickSure()
        dismiss()
    }

    interface OnClickListen {
        fun onClickSure()
    }
}

/** Asks to confirm deleting scan records. */
class ClearHistoryDialog(activity: Activity) : ConfirmDialog(activity) {
    override val title = "删除记录"
    override val content = "删除后将无法恢复，确定删除吗？"
    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.sure()
        dismiss()
    }

    interface OnSelectButtonListener {
        fun sure()
    }
}

/** Offers a newer version; a forced update can't be dismissed but through its download button. */
class UpdateVersionDialog(
    private val activity: Activity,
    versionId: String,
    versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : ConfirmDialog(activity) {
    /**
     * Built at construction; for example, versionId "1.2.0" gives "发现新版本 V1.2.0".
     */
    override val title = "发现新版本 V$versionId"
    override val content = versionBody
    override val sureText = "立即更新"

    override fun init() {
        super.init()
        // When forced, the back key and outside touches cannot cancel and the cancel button is
        // hidden, so only the update button responds.
        setCancelable(!mustUpdate)
        if (mustUpdate) findViewById<View>(R.id.tv_cancel).visibility = View.GONE
    }

    override fun onSure() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        // A forced dialog stays open after sending the link out, so it is still there when the
        // user returns.
        if (!mustUpdate) dismiss()
    }
}
