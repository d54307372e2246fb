/*
 * Reads the distribution channel name from the app's manifest meta-data.
 */
package com.brivalix.scan.entirepeople.util

import android.content.Context
import android.content.pm.PackageManager

object ScanChannelUtil {
    /** the channel that the manifest's CHANNEL meta-data names */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Empty when the app has no meta-data, no CHANNEL entry, or a CHANNEL value that is not a
        // string.
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
