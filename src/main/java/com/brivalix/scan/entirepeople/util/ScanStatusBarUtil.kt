/*
 * Status-bar helpers for screens that draw under the status bar: one shifts a title bar down by
 * the bar's height, the other sets the icon color.
 */
package com.brivalix.scan.entirepeople.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowCompat

object ScanStatusBarUtil {
    /** moves a title bar below the status bar: its top padding, and a fixed height, grow by the bar's height */
    fun setPaddingSmart(context: Context, view: View) {
        // Looks up the system's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the offset stays 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBar = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        val params = view.layoutParams
        // Only a fixed height grows; wrap_content and match_parent are negative and are left
        // alone. For example, a 144 px bar with a 72 px status bar becomes 216 px. Each call adds
        // the offset again, so a view needs only one call.
        if (params != null && params.height > 0) params.height += statusBar
        view.setPadding(view.paddingLeft, view.paddingTop + statusBar, view.paddingRight, view.paddingBottom)
    }

    /** dark status-bar icons (for a light title bar) or light ones */
    fun darkMode(activity: Activity, dark: Boolean) {
        // true gives dark icons, false gives light ones.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)?.isAppearanceLightStatusBars = dark
    }
}
