/*
 * Application class for the main app process and its helper processes. On Android P and later it
 * first gives each helper process its own WebView data directory, then returns unless the process
 * name equals PROCESSNAME. In that process the order is: Koin, MMKV, then YSky config. Only if
 * QMConfig.isAgree() does it then start Umeng, LuckHelper, initAppLog and JPush. After that it
 * shows the front notification, registers itself for activity callbacks, and excludes seven ad
 * stub activities from AutoSize. CONTEXT is set at the start of onCreate, before the process
 * check, so it is filled in every process.
 */
package com.brivalix.scan.entirepeople.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.talrevo.base.YSky
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.yuts.YIActivityUtil
import com.talrevo.luck.utils.LuckHelper
import com.brivalix.scan.entirepeople.config.QMConfig
import com.brivalix.scan.entirepeople.ext.QMFrontNotify
import com.brivalix.scan.entirepeople.util.AppUtils
import com.brivalix.scan.entirepeople.util.ScanChannelUtil
import com.brivalix.scan.entirepeople.util.ScanMmkvUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import me.jessyan.autosize.AutoSizeConfig

import kotlin.properties.Delegates

import org.koin.android.ext.koin.androidContext
import org.koin.core.logger.Level
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class QMMyApplication : YBastApp(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Delegates.notNull throws IllegalStateException on any read before onCreate assigns it.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    /**
     * A fixed literal rather than packageName, so a helper process such as one ending in ":push"
     * never matches it.
     */
    val PROCESSNAME = "com.brivalix.scan.entirepeople"

    /**
     * /proc/self/cmdline holds the process name padded with NUL bytes. NUL is below ' ', so it is
     * trimmed: "com.brivalix.scan.entirepeople:push\0\0" gives "com.brivalix.scan.entirepeople:push". An
     * empty file makes readLine return null, which fails the String assignment and ends in a null
     * return, as any read error does.
     */
    private fun getProcessName(context: Context): String? {
        // Any failure, including a missing file or a null first line, is caught here, and the
        // method returns null.
        try {
            val processName: String = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }
            // trim leading and trailing characters <= ' '
            var begin = 0
            var end = processName.length - 1
            // m is the scan mode: 0 moves begin forward past leading trim characters, and 1 moves
            // end backward past trailing ones.
            var m = 0
            // For "  ab\0" (length 5), begin stops at 2 on 'a' and m becomes 1. Then end drops
            // from 4 to 3 and stops on 'b'. An all-trim string such as " \0" pushes begin past end
            // instead, which yields "".
            while (begin <= end) {
                val ch = processName[if (m == 0) begin else end]
                val isTrimChar = ch <= ' '
                if (m == 0) {
                    if (!isTrimChar) m++ else begin++
                } else if (!isTrimChar) {
                    break
                } else {
                    end--
                }
            }
            // end is inclusive, so end + 1 is the exclusive bound; "  ab\0" gives subSequence(2,
            // 4) = "ab".
            return processName.subSequence(begin, end + 1).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs only from onCreate, in the main process and after consent. It builds a config from a
     * literal id and the channel, sets options on it, then passes this application and the config
     * to the final call.
     */
    private fun initAppLog() {
        val config =
            u7ac8u7229.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u9b1au8836u77e1u7cf4_2(
                "YOUR_APPLOG_APP_ID",
                ScanChannelUtil.getChannel(this)
            )
        config.龘鼕糴(0)
        u7ac8u7229.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.簾齇癵(true)
        config.鬚貜簾鼕貜(true)
        u7ac8u7229.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.蠶爩竈糴鬚籲鬚(this, config)
    }

    /**
     * Runs on every main-process start, consent or not. It saves the channel under "dst_chl" and
     * then hands YSky one YConfigs holding source, channel, package, version name, debug off and a
     * receiver class name.
     */
    private fun initConfig() {
        ScanMmkvUtil.set(
            "dst_chl",
            ScanChannelUtil.getChannel(this)
        )
        val yCfg = YConfigs()
        yCfg.setAppSource_2("qmsmw")
        yCfg.setAppChannel_2(ScanChannelUtil.getChannel(this))
        yCfg.setAppPackage_2(getPackageName())
        yCfg.setAppVersion_2(AppUtils.getAppVersionName())
        yCfg.setDebug(false)
        // A fully qualified class name built from the package, e.g.
        // "com.brivalix.scan.entirepeople.borad.QMLockReceiver".
        yCfg.setClazzName_2(this.getPackageName() + ".borad.QMLockReceiver")
        YSky.init(yCfg)
    }

    public override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        // Called after super.attachBaseContext so the base context is already attached when
        // MultiDex loads the extra dex files.
        MultiDex.install(context)
    }

    private fun setDstActivityStk(activity: Activity) {
        if (!(activity.javaClass.name.contains("com.qq.e")
                    || activity.javaClass.name.contains("com.bytedance.sdk.openadsdk")
                    || activity.javaClass.name.contains("com.kwad.sdk")
                    || activity.javaClass.name.contains("com.baidu.mobads"))
        ) {
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("NameAAA", activity.javaClass.name)
        setDstActivityStk(activity)
        // This is a substring match anywhere in the class name. A class such as
        // com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity matches the second test and is
        // added to YIActivityUtil; the app's own activities match none and are skipped.
        if ((activity.javaClass.name.contains("com.qq.e")
                    || activity.javaClass.name.contains("com.bytedance.sdk.openadsdk")
                    || activity.javaClass.name.contains("com.kwad.sdk")
                    || activity.javaClass.name.contains("com.baidu.mobads"))
        ) {
            YIActivityUtil.getInstance().addActivity(activity)
        }
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        // WebView.setDataDirectorySuffix exists from API 28. It must run before the process first
        // uses WebView, because processes may not share one WebView data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // In the main process, the process name equals packageName and no suffix is set. Each
            // helper process gets its full process name as its suffix.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Helper processes return here, so Koin, MMKV and every SDK below start only in the
        // process named exactly PROCESSNAME.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@QMMyApplication)
            modules(appModule)
        }
        // Placed before initConfig, which writes the channel through ScanMmkvUtil.
        MMKV.initialize(this)
        //初始化
        initConfig()
        // Without consent, Umeng, LuckHelper, initAppLog and JPush are all skipped for this
        // launch. The notification, lifecycle callbacks and AutoSize exclusions below still run.
        if (QMConfig.isAgree()) {
            // 预初始化
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ScanChannelUtil.getChannel(this));
            // 正式初始化
            UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                ScanChannelUtil.getChannel(this),
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            );
            //采用自动采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setProcessEvent(true)
            LuckHelper.init(
                this,
                "YOUR_LUCK_APP_ID",
                "YOUR_LUCK_APP_KEY"
            )
            initAppLog()
            JPushInterface.init(this)
        }
        QMFrontNotify.showNotification(this)
        registerActivityLifecycleCallbacks(this)
        //穿山甲
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_Activity::class.java
            )
        // Each addCancelAdaptOfActivity call excludes one ad stub activity class from AutoSize
        // screen adaptation, so all seven listed classes keep the system density.
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_SingleTask_Activity::class.java
            )
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_SingleTask_Activity_T::class.java
            )
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_Standard_Activity::class.java
            )
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_Standard_Activity_T::class.java
            )
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_Standard_Landscape_Activity::class.java
            )
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(
                Stub_Standard_Portrait_Activity::class.java
            )

    }

    /**
     * This and the other empty callbacks below exist only to satisfy ActivityLifecycleCallbacks;
     * onActivityResumed is the only callback that acts.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
