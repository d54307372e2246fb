// Stand-in for the analytics log SDK that QMMyApplication.initAppLog calls; no registry serves it.
// It carries the names its caller uses (a config object, a logging switch, init) and sends nothing.
package u7ac8u7229.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15

import android.content.Context

/** the config: app id and channel */
class u9b1au8836u77e1u7cf4_2(val appId: String, val channel: String) {
    var uriConfig = 0
    var autoTrack = false

    fun 龘鼕糴(value: Int) {
        uriConfig = value
    }

    fun 鬚貜簾鼕貜(value: Boolean) {
        autoTrack = value
    }
}

/** the SDK's entry: a logging switch and init */
object u8836u9c45u9f15 {
    var logging = false
    var config: u9b1au8836u77e1u7cf4_2? = null

    fun 簾齇癵(enable: Boolean) {
        logging = enable
    }

    fun 蠶爩竈糴鬚籲鬚(context: Context, config: u9b1au8836u77e1u7cf4_2) {
        this.config = config
    }
}
