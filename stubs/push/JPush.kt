// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no registry serves:
// push is a service of its maker's servers and is not rebuilt; init only records that it ran.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    var initialized = false

    fun init(context: Context) {
        initialized = true
    }
}
