/*
 * Thin shortcuts to MMKV's default store for strings, ints and longs.
 */
package com.brivalix.scan.entirepeople.util

import com.tencent.mmkv.MMKV

object ScanMmkvUtil {
    fun set(key: String, value: String?) = MMKV.defaultMMKV().encode(key, value)

    fun set(key: String, value: Int) = MMKV.defaultMMKV().encode(key, value)

    fun setLong(key: String, value: Long) = MMKV.defaultMMKV().encode(key, value)

    /**
     * Returns 0 when the key is absent.
     */
    fun getInt(key: String) = MMKV.defaultMMKV().decodeInt(key)

    /**
     * Returns null when the key is absent.
     */
    fun getString(key: String) = MMKV.defaultMMKV().decodeString(key)
}
