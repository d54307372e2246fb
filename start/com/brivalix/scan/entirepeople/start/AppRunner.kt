package com.brivalix.scan.entirepeople.start

import org.robolectric.RobolectricTestRunner

/** Robolectric, in a process named as Android names the app's main process. */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        ProcessName.set("com.brivalix.scan.entirepeople")
    }
}
