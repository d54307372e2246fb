// Stand-in for MMKV (com.tencent.mmkv): the served AAR is Android native code that can't load on the
// JVM. This one stores for real, in SharedPreferences (kept out of filesDir, which the history's
// delete-all wipes).
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeInt(key: String) = prefs.getInt(key, 0)
    fun decodeLong(key: String) = prefs.getLong(key, 0L)
    fun decodeBool(key: String) = prefs.getBoolean(key, false)

    companion object {
        private var context: Context? = null

        // Returns nothing, unlike MMKV's initialize, which returns its root directory; only the
        // application context is kept.
        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        fun defaultMMKV() = MMKV(context!!.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
