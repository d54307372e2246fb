// Stand-in for the maker's base SDK (com.talrevo.base), which no registry serves: the calls this app
// makes, nothing more. Ads are not rebuilt: YSky reports them off, so every screen goes straight on.
package com.talrevo.base

import com.talrevo.base.mode.YConfigs

object YSky {
    const val XT_FULLVIDEO = "xt_fullvideo"
    const val XT_NATIVE = "xt_native"
    var config: YConfigs? = null

    fun init(configs: YConfigs) {
        config = configs
    }

    fun getYIsShow(): Boolean = false

    fun isYTagApp(): Boolean = false

    /** decodes nothing: the name is handed back as it is */
    fun decode(value: String): String = value

    /** no ad positions exist in the stand-in */
    fun findXBeanByPositionId(positionId: String): Any? = null
}
