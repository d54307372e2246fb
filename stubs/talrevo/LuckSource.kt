// Stand-in for the maker's ad SDK (com.talrevo.luck.na_and_vi.LuckSource): ads are not rebuilt; load()
// shows nothing and reports the ad closed at once.
package com.talrevo.luck.na_and_vi

import android.app.Activity
import android.view.ViewGroup
import com.talrevo.luck.listener.YResultCallBack

class LuckSource private constructor(private val callBack: YResultCallBack?) {
    fun load() {
        callBack?.onClose()
    }

    class Builder(activity: Activity, bean: Any?) {
        private var callBack: YResultCallBack? = null
        fun setPreload(preload: Boolean) = this
        fun setViewGroup(viewGroup: ViewGroup) = this
        fun setYResultCallBack(callBack: YResultCallBack) = apply { this.callBack = callBack }
        fun builder() = LuckSource(callBack)
    }
}
