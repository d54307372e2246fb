/*
 * File helpers for the scan screens: the camera's fixed picture file, writing results to text
 * files in filesDir, and deleting by path.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.app.Activity
import android.content.Context
import com.brivalix.scan.entirepeople.R
import java.io.File

object FileUtil {
    /** where the camera writes the picture to recognize */
    fun getSaveFile(context: Context) = File(context.filesDir, "pic.jpg")

    /** writes filesDir/<id>-<app_name>.txt; whether it did */
    fun writeTxtToFile(activity: Activity, id: Int, content: String?): Boolean = try {
        // For example, id 12 gives "12-<app name>.txt". A null content writes an empty file. An
        // existing file is overwritten.
        File(activity.filesDir, id.toString() + "-" + activity.getString(R.string.app_name) + ".txt").writeText(content ?: "")
        true
    } catch (e: Exception) {
        // Any exception while writing is reported only as false.
        false
    }

    /** deletes a file, or a folder with all it holds; whether it did */
    fun DeleteFolder(path: String): Boolean {
        val file = File(path)
        // A missing path returns false without trying. deleteRecursively can delete part of a
        // folder and still return false.
        return file.exists() && file.deleteRecursively()
    }
}
