// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: it records the
// activities whose screen adaptation is cancelled.
package me.jessyan.autosize

class AutoSizeConfig private constructor() {
    val externalAdaptManager = ExternalAdaptManager()

    class ExternalAdaptManager {
        val cancelledActivities = mutableSetOf<Class<*>>()

        // Only records it; nothing here skips the adaptation, as AndroidAutoSize would.
        fun addCancelAdaptOfActivity(targetClass: Class<*>): ExternalAdaptManager {
            cancelledActivities.add(targetClass)
            return this
        }

        fun isCancelAdapt(targetClass: Class<*>) = targetClass in cancelledActivities
    }

    companion object {
        private val instance = AutoSizeConfig()
        fun getInstance() = instance
    }
}
