/*
 * Runs as a dialog-like activity pinned to the bottom of the screen at full width. It starts the
 * frame animation held by iv_usage_anim in onCreate and stops it in onDestroy if it is still
 * running.
 */
package com.brivalix.scan.entirepeople.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.brivalix.scan.entirepeople.R

class QMUsageDialogActivity : AppCompatActivity() {

    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog_scan)

        this.window.setGravity(Gravity.BOTTOM)
        // Assigning params back through window.attributes is what makes the window apply the new
        // width and height.
        val params: WindowManager.LayoutParams = this.window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.window.attributes = params

        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast requires the layout to give iv_usage_anim an AnimationDrawable; any other
        // drawable throws here.
        drawable = ivUsageAnim.drawable as AnimationDrawable
        if (drawable != null) {
            drawable!!.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation only while it is still running.
        if (drawable != null && drawable!!.isRunning) {
            drawable!!.stop()
        }
    }
}
