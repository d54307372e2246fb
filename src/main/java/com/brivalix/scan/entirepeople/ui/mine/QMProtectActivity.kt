/*
 * A settings screen that shows the app version and a push toggle, and wires each row to an
 * analytics event followed by navigation, an update check or an account action. The push toggle's
 * selected state is read from and written back to QMDao. The update check runs as a coroutine
 * whose Job is kept in updateJob and cancelled in onDestroy. Deregistration goes through two
 * LogoutDialog stages, and clearing the user uses one ClearUserDialog. Both paths end by posting
 * mResetAndExitTask on mHandler three seconds later, and that task resets stored consent and
 * state, then pops every activity.
 */
package com.brivalix.scan.entirepeople.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.talrevo.base.yuts.YIActivityUtil
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.api.QMApiRetrofitClient
import com.brivalix.scan.entirepeople.bean.UpdateInfo
import com.brivalix.scan.entirepeople.bean.UpdateRequest
import com.brivalix.scan.entirepeople.config.QMConfig
import com.brivalix.scan.entirepeople.config.QMDao
import com.brivalix.scan.entirepeople.dialog.ClearUserDialog
import com.brivalix.scan.entirepeople.dialog.LogoutDialog
import com.brivalix.scan.entirepeople.dialog.UpdateVersionDialog
import com.brivalix.scan.entirepeople.ext.click
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.ui.web.H5Helper
import com.brivalix.scan.entirepeople.util.AppUtils
import com.brivalix.scan.entirepeople.util.RxUtilsScan
import com.brivalix.scan.entirepeople.util.SAppSizeUtils
import com.brivalix.scan.entirepeople.util.ScanChannelUtil
import com.brivalix.scan.entirepeople.util.ScanMmkvUtil
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil
import com.brivalix.scan.entirepeople.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.ac_protect.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class QMProtectActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.ac_protect
    }
    /**
     * Holds only the Job of the most recent update check, since each click reassigns it.
     */
    var updateJob: Job? = null
    /**
     * A new UpdateVersionDialog is built and assigned here each time a newer version is found.
     * Earlier instances are not reused.
     */
    private var mVersionDialog: UpdateVersionDialog? = null
    override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, rl_pro_top)
        ScanStatusBarUtil.darkMode(this, false)
        tv_version.text = "V ${AppUtils.getAppVersionName()}"
        // The icon's selected state mirrors the stored push flag. Each click flips the state and
        // writes the new value back at once, so the two never drift apart.
        iv_check.isSelected = QMDao.getInstance().push
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            QMDao.getInstance().push = iv_check.isSelected
        }

        RxUtilsScan.doubleClick(rl_update1, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMProtectActivity,"jcgx")

                // The three fields identify the app source, the install channel and the config
                // entry being asked for. All three are rebuilt on every click.
                var update = UpdateRequest()
                update.appSource = "qmsmw"
                update.channelName = (ScanChannelUtil.getChannel(this@QMProtectActivity))
                update.configKey = "version_message_info"

                // The Job is kept in updateJob, and the coroutine runs on the main dispatcher so the
                // toasts and the dialog are created on the UI thread.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val repoResponse = QMApiRetrofitClient(1).service.getUpdate(update)

                        // Any non-200 code, missing data or empty configValue gives the same
                        // "already latest" toast as a real up-to-date result. A thrown exception
                        // (no network, bad JSON, a missing field) says the check failed.
                        if (repoResponse.code == 200 && repoResponse.data != null
                            && repoResponse.data?.configValue!= null && repoResponse.data?.configValue!!.isNotEmpty()){

                            var value = repoResponse.data
                            var gson = Gson()
                            // configValue is itself a JSON string holding the update details, so
                            // it is parsed a second time into UpdateInfo.
                            var info = gson.fromJson(value.configValue, UpdateInfo::class.java)
                            // Only status 1 is treated as an active update entry. If status is 1
                            // but info or versionId is null, neither a toast nor a dialog appears.
                            if (value.status == 1){
                                if (info != null) {
                                    if (info.versionId!= null){
                                        // A true result from the comparison of the installed
                                        // version name with versionId opens the dialog. A false
                                        // result shows the latest-version toast.
                                        if (SAppSizeUtils.isUpdata(AppUtils.getAppVersionName(), info.versionId!!)){
                                            mVersionDialog = UpdateVersionDialog(this@QMProtectActivity, info.versionId!!,
                                                info.versionBody!!, info.downloadUrl!!, info.mustUpdate!!).also { it.show() }
                                        }else{
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    }
                                }
                            }else{
                                ToastUtils.showShort("您已是最新版本")
                            }
                        }else{
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort("检查更新失败，请稍后重试")
                    }
                }

            }
        })
        // Each row below logs its own analytics event key before it opens its page or screen.
        RxUtilsScan.doubleClick(rl_invite1, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMProtectActivity,"xhys")
                H5Helper.showWeb(this@QMProtectActivity, "user_agreement", "用户协议",0)
            }
        })
        RxUtilsScan.doubleClick(rl_gywm, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMProtectActivity,"gywm")
                startActivity<QMAboutUsActivity>()
            }
        })
        RxUtilsScan.doubleClick(rl_yjfk, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMProtectActivity,"yjfk")
                startActivity<QMFeedbackActivity>()
            }
        })
        RxUtilsScan.doubleClick(rl_ys, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QMProtectActivity,"ysxy")
                H5Helper.showWeb(this@QMProtectActivity, "privacy_agreement", "隐私政策",0)
            }
        })
        RxUtilsScan.doubleClick(rl_delete, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                // The first-stage dialog (type 0) is created once and reused. Its listener is set
                // again on every click, which replaces the previous one.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = LogoutDialog(
                        this@QMProtectActivity,
                        0
                    )
                }
                unRegistAccountDialog!!.setSurekListen(object: LogoutDialog.OnClickListen{
                    override fun onClickAgree() {
                        // Agreeing in the first stage only opens the second-stage dialog. Nothing
                        // is reset until the second stage is confirmed.
                        showUnRegistAccoutTwo()
                    }

                })
                unRegistAccountDialog!!.show()
            }
        })
        RxUtilsScan.doubleClick(rl_delete_user, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                // The dialog is created lazily and reused, like the deregistration dialogs.
                if (clearUserDialog == null) {
                    clearUserDialog = ClearUserDialog(this@QMProtectActivity)
                }
                clearUserDialog!!.setSureListen(object : ClearUserDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@QMProtectActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                            .show()
                        // The toast appears right away and the reset runs 3000 ms later on the
                        // main looper, so the user sees the message before the app closes.
                        mHandler.postDelayed(mResetAndExitTask, 3000)
                    }
                })
                clearUserDialog!!.show()
            }
        })
        // These two rows log no analytics event and call showWeb without the fourth argument that
        // the other web rows pass.
        RxUtilsScan.doubleClick(rl_sdk, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                H5Helper.showWeb(this@QMProtectActivity, "sdk_list_agreement", "第三方SDK列表")

            }
        })
        RxUtilsScan.doubleClick(rl_detailed, object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                H5Helper.showWeb(this@QMProtectActivity, "detailed_list_agreement", "收集个人信息明示清单")

            }
        })
    }

    /**
     * 清除用户
     */
    var clearUserDialog: ClearUserDialog? = null


    /**
     * 注销账号
     */
    private var unRegistAccountDialog: LogoutDialog? = null

    /**
     * 注销账号
     */
    fun showUnRegistAccoutTwo() {
        // The second stage uses type 1 and is also created once, then reused on later
        // deregistration attempts.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = LogoutDialog(
                this,
                1
            )
        }
        unRegistAccountDialogTwo!!.setSurekListen(object: LogoutDialog.OnClickListen{
            override fun onClickAgree() {
                Toast.makeText(this@QMProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // This posts the same task as the clear-user path, so deregistering and revoking
                // the agreement end in the same reset and exit.
                mHandler.postDelayed(mResetAndExitTask, 3000)
            }

        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * 注销账号
     */
    private var unRegistAccountDialogTwo: LogoutDialog? = null

    /**
     * The handler is bound to the main looper, so the reset task runs on the UI thread no matter
     * where it was posted from.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    private val mResetAndExitTask = Runnable {
        // If the user confirms twice, two runs are queued. The first run clears every pending
        // callback on this handler, so the second is dropped.
        mHandler.removeCallbacksAndMessages(null)
        // These steps zero the stored permission value, mark the agreement as not accepted, turn
        // push off and clear history before any activity is closed.
        ScanMmkvUtil.setLong("permission",0)
        QMConfig.saveAgreement(false)
        QMDao.getInstance().push = false
        //清理user相关
        ScanResultUtils.clearHistory()
        // Closing every activity on the stack is what makes the app exit after the reset.
        YIActivityUtil.getInstance().popAllActivity()
    }

    /**
     * The annotation marks initData as needing API 23 or higher for lint, though its body only
     * wires the back button to finish().
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        iv_pro_back.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the check at its next suspension point, so a late response cannot show
        // a toast or dialog after the activity is gone.
        updateJob?.cancel()
    }

}
