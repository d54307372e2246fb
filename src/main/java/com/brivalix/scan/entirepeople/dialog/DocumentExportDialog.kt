/*
 * Shows a centered, cancelable dialog where the user picks one of three rows and confirms to
 * export the constructor's content. onCreate inflates the layout and sets up the window before
 * initView finds the three icons and attaches click handlers through RxUtilsScan.doubleClick. Each
 * row handler records a number in type and moves the selected image to its own icon. The confirm
 * handler calls FileUtil.writeTxtToFile with the activity, id and content, passes the Boolean
 * result to listener, and closes the dialog.
 */
package com.brivalix.scan.entirepeople.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.zsscan.FileUtil
import com.brivalix.scan.entirepeople.util.RxUtilsScan

/**
 * id and content are kept only for the confirm handler. id defaults to 0 but must not be passed as
 * null, because that handler unwraps it with !!.
 */
class DocumentExportDialog(activity: Activity, id: Int? = 0, content: String? = null) : Dialog(activity, R.style.UpdateDialog) {
    private val activity: Activity
    private val id: Int?
    private val content: String?
    var listener: OnSelectButtonListener? = null
    private var type = 0 //1=pdf 2=doc 3=txt
    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null

    /**
     * Must run after setContentView; otherwise findViewById finds nothing, and the !! on the icons
     * throws on the first click.
     */
    private fun initView() {
        ivPdf = findViewById(R.id.iv_pdf)
        ivDoc = findViewById(R.id.iv_doc)
        ivTxt = findViewById(R.id.iv_txt)
        RxUtilsScan.doubleClick(findViewById(R.id.rl_pdf), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                type = 1
                // Every row handler sets all three backgrounds, so exactly one icon shows the
                // selected image whatever was picked before.
                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc_selected)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc)

            }
        })
        RxUtilsScan.doubleClick(findViewById(R.id.rl_doc), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                type = 2

                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc_selected)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc)

            }
        })
        RxUtilsScan.doubleClick(findViewById(R.id.rl_txt), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc_selected)
            }
        })
        RxUtilsScan.doubleClick(findViewById(R.id.tv_sure), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                // The file is written only when a listener is set; with none, tapping confirm just
                // dismisses.
                if (listener != null) {
                    listener!!.sure(FileUtil.writeTxtToFile(activity, id!!, content))
                }
                dismiss()
            }
        })
    }

    interface OnSelectButtonListener {
        fun sure(isSave: Boolean)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_text_dc_scan)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window!!
        window.attributes.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    init {
        this.activity = activity
        this.id = id
        this.content = content
    }
}
