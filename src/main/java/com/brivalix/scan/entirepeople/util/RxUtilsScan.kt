/*
 * Wraps a view's click stream with RxBinding and throttles it, so only the first click in each
 * two-second window reaches the callback.
 */
package com.brivalix.scan.entirepeople.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

/***
 *
 * 防止按钮2s内多次点击
 *
 */
object RxUtilsScan {

    private var onevent: OnEvent? = null

    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { onEvent.onEventClick() }//2s内只执行第一次点击事件
    }

    interface OnEvent {
        fun onEventClick()
    }
}
