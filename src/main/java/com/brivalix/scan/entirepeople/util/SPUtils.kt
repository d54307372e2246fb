/*
 * A small wrapper over the private "sp_utils" preferences file that stores longs.
 */
package com.brivalix.scan.entirepeople.util

import android.content.Context
import com.brivalix.scan.entirepeople.app.QMMyApplication

class SPUtils private constructor() {
    private val prefs = QMMyApplication.CONTEXT.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background; the value can be read back at once.
     */
    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * Returns -1 when the key is absent.
     */
    fun getLong(key: String) = prefs.getLong(key, -1L)

    companion object {
        // Each call makes a new wrapper, but all of them share the same preferences file.
        fun getInstance() = SPUtils()
    }
}
