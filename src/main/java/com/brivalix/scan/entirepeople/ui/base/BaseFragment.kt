/*
 * Base for fragments that inflate the layout from setLayoutResId and delay initView and initData
 * until the first onResume in which the fragment is not hidden. The isLoaded flag makes that setup
 * run once per view and is cleared in onDestroyView, so a recreated view is set up again. The
 * loading dialog is created lazily and shown on the host activity's fragment manager.
 */
package com.brivalix.scan.entirepeople.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.brivalix.scan.entirepeople.ui.QMProgressDialogFragment

abstract class BaseFragment : Fragment() {

    /**
     * True once initView and initData have run for the current view.
     */
    private var isLoaded = false
    /**
     * 进度条加载
     */
    private lateinit var mProgressDialogFragment: QMProgressDialogFragment

    /**
     * dismiss mProgressDialogFragment
     */
    fun dismissProgressDialog() {
        if (::mProgressDialogFragment.isInitialized) {
            if (mProgressDialogFragment.isVisible) {
                mProgressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached here because the fragment manager adds it to the container.
        return inflater.inflate(setLayoutResId(),container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view, for example after returning from the back stack, is set up again on
        // its next resume.
        isLoaded = false
    }

    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden when it resumes is not set up; the check runs again on a later
        // onResume.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

    /**
     * 显示加载的进度条
     *
     * @param messageId
     */
    fun showProgressDialog(@StringRes messageId: Int) {
        if (!::mProgressDialogFragment.isInitialized) {
            mProgressDialogFragment = QMProgressDialogFragment.newInstance()
        }
        if (!mProgressDialogFragment.isAdded) {
            // If the fragment has no activity, the dialog is not shown and the call returns.
            val fragmentManager = activity?.supportFragmentManager ?: return
            mProgressDialogFragment.show(fragmentManager, messageId, false)
        }
    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 设置布局ID
     */
    abstract fun setLayoutResId(): Int


    /**
     * 初始化数据
     */
    abstract fun initData()
}
