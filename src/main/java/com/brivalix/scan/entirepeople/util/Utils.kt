/*
 * One-line helpers for logging, empty-text checks, short toasts and date formatting.
 */
package com.brivalix.scan.entirepeople.util

import android.util.Log
import android.widget.Toast
import com.brivalix.scan.entirepeople.app.QMMyApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogUtils {
    /**
     * Every message goes out at error level under the tag "ScanApp".
     */
    fun e(message: String) = Log.e("ScanApp", message)
}

object ObjectUtils {
    /**
     * False for both null and "".
     */
    fun isNotEmpty(value: CharSequence?) = !value.isNullOrEmpty()
}

object ToastUtils {
    /**
     * Uses the application context, so any caller can show it without an activity.
     */
    fun showShort(message: String) = Toast.makeText(QMMyApplication.CONTEXT, message, Toast.LENGTH_SHORT).show()
}

object ScanDateUtil {
    /**
     * A new formatter on each call, so no formatter is shared between threads. For example,
     * "yyyy-MM-dd" gives a date such as 2000-01-31.
     */
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
