/*
 * Base for activities: onCreate runs a fixed startup order of theme, layout from setLayoutId,
 * portrait lock, registration with YIActivityUtil, status bar setup and then initView followed by
 * initData. Subclasses supply the layout id and the two init steps, and may override
 * initImmersionBar or initActivity. The loading dialog is created on the first showProgressDialog
 * call and reused after that.
 */
package com.brivalix.scan.entirepeople.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.talrevo.base.yuts.YIActivityUtil
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ext.getAppTheme
import com.brivalix.scan.entirepeople.ui.QMProgressDialogFragment

import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {
    /**
     * 进度条加载
     */
    private lateinit var mProgressDialogFragment: QMProgressDialogFragment
    /**
     * dismiss mProgressDialogFragment
     */
    fun dismissProgressDialog() {
        // Skips when showProgressDialog was never called, because reading an uninitialized
        // lateinit property throws.
        if (::mProgressDialogFragment.isInitialized) {
            if (mProgressDialogFragment.isVisible) {
                // Allowing state loss lets this run after onSaveInstanceState without an
                // exception.
                mProgressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 初始化界面和数据
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        // Views are set up before data, so initData can use them.
        initView(savedInstanceState)
        initData()
    }

    /**
     * 初始化状态栏
     */
    open fun initImmersionBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.statusBarDarkFont(true)
        barConfig.statusBarColor(R.color.white)
        barConfig.init()
    }

    /**
     * 初始化控件
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 设置布局ID
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * oncreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        //强制竖屏
        try {
            // Any failure to lock the orientation is ignored so startup continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Paired with finishActivity in onDestroy.
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    /**
     * ondestroy
     */
    override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().finishActivity(this)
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
        // Prevents adding the same dialog fragment twice while it is already shown.
        if (!mProgressDialogFragment.isAdded) {
            mProgressDialogFragment.show(supportFragmentManager, messageId, false)
        }
    }
}
