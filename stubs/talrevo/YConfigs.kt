// Stand-in for the maker's base SDK (com.talrevo.base.mode.YConfigs): holds the app's settings.
package com.talrevo.base.mode

class YConfigs {
    var appSource: String? = null
    var appChannel: String? = null
    var appPackage: String? = null
    var appVersion: String? = null
    var debugMode = false
    var clazzName: String? = null

    fun setAppSource_2(value: String) { appSource = value }
    fun setAppChannel_2(value: String) { appChannel = value }
    fun setAppPackage_2(value: String) { appPackage = value }
    fun setAppVersion_2(value: String) { appVersion = value }
    fun setDebug(value: Boolean) { debugMode = value }
    fun setClazzName_2(value: String) { clazzName = value }
}
