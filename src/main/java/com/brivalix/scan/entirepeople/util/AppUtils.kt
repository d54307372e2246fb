/*
 * Reads this app's version name from the package manager.
 */
package com.brivalix.scan.entirepeople.util

import com.brivalix.scan.entirepeople.app.QMMyApplication

object AppUtils {
    fun getAppVersionName(): String {
        val context = QMMyApplication.CONTEXT
        // An app with no version name set gives an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
