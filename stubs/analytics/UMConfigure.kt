// Stand-in for the Umeng common SDK's configuration (com.umeng.commonsdk.UMConfigure): keeps what it is given.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    var initialized = false
    var processEventEnabled = false

    /**
     * An empty body, unlike Umeng's, which pre-initializes the SDK.
     */
    fun preInit(context: Context, appKey: String, channel: String) {}

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        initialized = true
    }

    fun setProcessEvent(enable: Boolean) {
        processEventEnabled = enable
    }
}
