/*
 * Sets up a dialog in a fixed sequence. onCreate inflates the subclass's layout, sizes the window
 * and then calls init. onStart runs the enter animation on that layout. dismiss first plays the
 * exit animation, when there is one, and closes the window only when it ends. Subclasses supply
 * only the layout id, width share, animations and init.
 */
package com.brivalix.scan.entirepeople.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.brivalix.scan.entirepeople.R

/** A dialog with its own layout, a share of the screen's width and optional enter and exit animations. */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.UpdateDialog) {
    /**
     * The animation target. It stays null until onCreate, which happens at the first show.
     */
    private var contentView: View? = null

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun getContentViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, then set as the dialog's content.
        contentView = LayoutInflater.from(context).inflate(getContentViewId(), null).also { setContentView(it) }
        // The width is the screen width times the subclass's share, and the height wraps the
        // content. For example, 1080 px × 0.8 gives 864 px.
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        // Runs after setContentView, so init can find the layout's views.
        init()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so the enter animation replays each time.
        setEnterAnim()?.apply { setTarget(contentView); start() }
    }

    override fun dismiss() {
        // A dialog that was never created, or one with no exit animation, closes at once.
        val exit = contentView?.let { setExitAnim() } ?: return dismissNow()
        exit.setTarget(contentView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = dismissNow()
        })
        exit.start()
    }

    /**
     * Calls Dialog.dismiss directly. Calling dismiss() from the animation listener would enter
     * this override again and restart the exit animation.
     */
    private fun dismissNow() = super.dismiss()
}
