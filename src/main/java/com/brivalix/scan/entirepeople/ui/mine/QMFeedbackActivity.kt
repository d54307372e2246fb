/*
 * Reads the feedback form, sends it through QMFeedbackViewModel, and closes on the first answer
 * the view model publishes. Empty content never reaches the server.
 */
package com.brivalix.scan.entirepeople.ui.mine

import android.os.Bundle
import android.widget.EditText
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.bean.Feedback
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil
import com.brivalix.scan.entirepeople.util.ToastUtils
import com.brivalix.scan.entirepeople.vm.QMFeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The feedback form: what the server takes closes the screen. */
class QMFeedbackActivity : BaseActivity() {
    /**
     * Koin supplies it from appModule. It is scoped to this activity, so it outlives configuration
     * changes.
     */
    private val viewModel: QMFeedbackViewModel by viewModel()

    override fun setLayoutId() = R.layout.ac_feedback_scan

    override fun initView(savedInstanceState: Bundle?) {
        // Moves the title bar below the status bar and sets dark status-bar icons.
        ScanStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_feedback_top))
        ScanStatusBarUtil.darkMode(this, true)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            // Content that is empty after trimming only shows a toast; the contact field may be
            // left empty.
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                viewModel.getFeedback(Feedback(content, findViewById<EditText>(R.id.et_contact).text.toString().trim()))
            }
        }
    }

    override fun initData() {
        // Observed with the activity as lifecycle owner, so values arrive only while it is
        // started. Any value, whatever it holds, shows the thank-you toast and closes the screen.
        viewModel.feedback.observe(this) {
            ToastUtils.showShort("提交成功，感谢您的反馈")
            finish()
        }
    }
}
