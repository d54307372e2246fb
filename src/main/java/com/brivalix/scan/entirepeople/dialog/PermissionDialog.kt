/*
 * Shows a full-screen translucent dialog naming one permission and its purpose, chosen by code "0"
 * or "1". dismiss sets the flag for the current code and show does nothing once that flag is set,
 * so an instance cannot reappear after its first dismissal. show also does nothing for any other
 * code. Back finishes the owner activity.
 */
package com.brivalix.scan.entirepeople.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.brivalix.scan.entirepeople.R

class PermissionDialog(context: Context, code: String?) : Dialog(context) {

    /**
     * The "0" initializer runs first, then the init block overwrites it with the constructor
     * argument, even null, since initializers and init blocks run in declaration order.
     */
    private var code: String? = "0"
    var isDismiss = false
    var isDismiss1 = false
    private fun initView() {
        when (code) {
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)
        when (code) {
            "0" -> isDismiss = true
            "1" -> isDismiss1 = true
        }
        super.dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // MATCH_PARENT both ways, so the translucent backdrop fills the screen.
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        initView()
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)
        when (code) {
            "0" -> if (!isDismiss) {
                super.show()
                // On the first show, super.show triggers onCreate, which already called initView,
                // so the texts are set twice.
                initView()
            }
            "1" -> if (!isDismiss1) {
                super.show()
                initView()
            }
        }
    }

    init {
        this.code = code
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ownerActivity != null) ownerActivity!!.finish()
        }
        // Returning true consumes every key press; back finishes the owner activity only when one
        // was set.
        return true
    }
}
