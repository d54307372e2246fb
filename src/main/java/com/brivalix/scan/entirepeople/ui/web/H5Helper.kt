/*
 * Starts QMWebActivity for a server page, named by its key.
 */
package com.brivalix.scan.entirepeople.ui.web

import android.app.Activity
import android.content.Intent

object H5Helper {
    /** opens the server's page [key] under [title] */
    fun showWeb(activity: Activity, key: String, title: String, type: Int = 0) {
        // The key and title travel as extras under QMWebActivity's KEY and TITLE names, and that
        // activity builds the URL.
        activity.startActivity(
            Intent(activity, QMWebActivity::class.java)
                .putExtra(QMWebActivity.KEY, key)
                .putExtra(QMWebActivity.TITLE, title)
        )
    }
}
