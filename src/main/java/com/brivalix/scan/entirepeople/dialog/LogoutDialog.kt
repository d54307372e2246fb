/*
 * Shows an account cancellation dialog whose wording depends on step: 1 gives the final
 * confirmation text and any other value gives the first warning. init fills the title, content and
 * button label, then wires confirm to notify onClickListen and dismiss, and cancel to dismiss
 * only. The other overrides give BaseDialog the layout, a width scale and null animator sets.
 */
package com.brivalix.scan.entirepeople.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ext.click

class LogoutDialog(context: Context, var step: Int) : BaseDialog(context) {

    override fun init() {
        if (step == 1) {
            with( findViewById<TextView>(R.id.tv_sure)) {
                text = "确定"
            }
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // Html.fromHtml turns the font tag into a span, so only the wrapped phrase renders in
            // #FF3E3E.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            with(findViewById<TextView>(R.id.tv_sure)) {
                text = "注销"
            }
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).click {
            // With no listener set, the ?. skips the callback and confirm still closes the dialog.
            onClickListen?.onClickAgree()
            dismiss()
        }


        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    interface OnClickListen {
        fun onClickAgree()
    }

    var onClickListen: OnClickListen? = null
    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete
    }
}
