/*
 * A single shared instance holds the push switch in MMKV and measures the app's cache folders on
 * demand.
 */
package com.brivalix.scan.entirepeople.config

import com.brivalix.scan.entirepeople.app.QMMyApplication
import com.tencent.mmkv.MMKV
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class QMDao private constructor() {
    /**
     * Stored under "push" in MMKV's default store; reads false until it is first set.
     */
    var push: Boolean
        get() = MMKV.defaultMMKV().decodeBool("push")
        set(value) {
            MMKV.defaultMMKV().encode("push", value)
        }

    /** what a clean-up would clear: the app's cache folders, in GB to two decimals, measured now */
    val deepSize: BigDecimal
        get() {
            val context = QMMyApplication.CONTEXT
            // listOfNotNull drops the external cache when it is unavailable. walk visits every
            // nested folder, and only files add their length.
            val bytes = listOfNotNull(context.cacheDir, context.externalCacheDir)
                .sumOf { dir -> dir.walk().filter(File::isFile).sumOf { it.length() } }
            // Divides by 2^30 and rounds half up to two places. For example, 1,610,612,736 bytes
            // gives 1.50. Every read walks all the files again, on the calling thread.
            return BigDecimal(bytes).divide(BigDecimal(1L shl 30), 2, RoundingMode.HALF_UP)
        }

    companion object {
        /**
         * Created when the companion is first loaded, so getInstance always returns the same
         * object.
         */
        private val instance = QMDao()
        fun getInstance() = instance
    }
}
