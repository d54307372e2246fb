/*
 * Opens the system share sheet for a file through the app's FileProvider.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object QMShareFile {
    /** offers the file to other apps through the FileProvider */
    fun openFileByApp(activity: Activity, file: File) {
        // The authority, the package name plus ".fileprovider", must match the provider declared
        // in the manifest. getUriForFile throws for a file outside the provider's configured
        // paths.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser is always shown, even when only one app can take the file.
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
