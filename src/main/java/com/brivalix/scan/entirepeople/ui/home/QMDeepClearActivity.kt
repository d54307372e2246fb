/*
 * Shows a deep-clean screen that plays a Lottie animation and counts up a size figure, then moves
 * on to QMFinishActivity. When initView finds the time saved under "deepscan_time" to be less than
 * five minutes old, it jumps straight to the finish screen. Otherwise the counter's end callback
 * picks the exit: after a full-screen LuckSource closes, or at once. Back presses are swallowed,
 * so these routes are the only way out, and every route passes from_statu = 1 and finishes this
 * activity.
 */
package com.brivalix.scan.entirepeople.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.airbnb.lottie.LottieAnimationView
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.config.QMDao
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.SPUtils
import com.brivalix.scan.entirepeople.view.NumberAnimTextViewScan
import com.umeng.analytics.MobclickAgent
import java.util.Date

class QMDeepClearActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.ac_deep_clear_scan
    }

    override fun initData() {
        // Stores the current time in milliseconds under the same key that initView reads for its
        // five-minute check.
        SPUtils.getInstance().put("deepscan_time", Date().time)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true for KEYCODE_BACK consumes the press, so the user cannot leave while the
        // animation and counter run.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "deepclear")
        val lottieClean = findViewById<LottieAnimationView>(R.id.lottie_clean)
        lottieClean.playAnimation()

        // 300 * 1000 ms is five minutes. A stored time 120000 ms old is under 300000, so the scan
        // is skipped; one 400000 ms old lets the counter run.
        if (Date().time - SPUtils.getInstance().getLong("deepscan_time") < 300 * 1000) {
            val intent = Intent(this@QMDeepClearActivity, QMFinishActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }

        findViewById<NumberAnimTextViewScan>(R.id.natv).setDuration(3000)

        // The finish() call above sets isFinishing, so after a skip the counter is never set up
        // and its end callback cannot open a second QMFinishActivity.
        if (!isFinishing) {
            // The counter runs for 3000 ms over QMDao's deepSize with "0" as its starting string
            // and shows a GB suffix.
            findViewById<NumberAnimTextViewScan>(R.id.natv).setNumberString(QMDao.getInstance().deepSize.toString(), "0")
            findViewById<NumberAnimTextViewScan>(R.id.natv).setPostfixString("GB")
            findViewById<NumberAnimTextViewScan>(R.id.natv).setOnEndLisenter(object : NumberAnimTextViewScan.OnEndLisenter {
                override fun onEndListener() {
                    // Only when both YSky checks pass is a full-screen LuckSource loaded for the
                    // position decoded from XT_FULLVIDEO. Navigation then waits for onClose, since
                    // onSuccess does nothing.
                    if (YSky.getYIsShow() && YSky.isYTagApp()) {
                        LuckSource.Builder(this@QMDeepClearActivity, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                                .setPreload(true)
                                .setYResultCallBack(object : YResultCallBack {
                                    override fun onSuccess() {
                                    }

                                    override fun onClose() {
                                        val intent = Intent(this@QMDeepClearActivity, QMFinishActivity::class.java)
                                        intent.putExtra("from_statu", 1)
                                        startActivity(intent)
                                        finish()
                                    }
                                }).builder().load()
                    } else {
                        val intent = Intent(this@QMDeepClearActivity, QMFinishActivity::class.java)
                        intent.putExtra("from_statu", 1)
                        startActivity(intent)
                        finish()
                    }
                }
            })
        }
    }
}
