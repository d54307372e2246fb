/*
 * Holds the process-wide token flag and reads and writes the agreement flag in MMKV's default
 * store.
 */
package com.brivalix.scan.entirepeople.config

import com.tencent.mmkv.MMKV

object QMConfig {
    /** whether the OCR access token was granted in this run (OcrUtil sets it) */
    var gotToken = false

    fun hasGotToken() = gotToken

    /**
     * False until saveAgreement has stored a value, because decodeBool defaults to false.
     */
    fun isAgree() = MMKV.defaultMMKV().decodeBool("agreement")

    fun saveAgreement(agree: Boolean) {
        MMKV.defaultMMKV().encode("agreement", agree)
    }
}
