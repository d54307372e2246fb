/*
 * Posts one ongoing, low-importance notification with four buttons. Each button opens MainActivity
 * with that button's action name in the "intent" extra, the same names the home screen sends.
 */
package com.brivalix.scan.entirepeople.ext

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.MainActivity

/** The resident notification, whose actions open MainActivity with the extra "intent". */
object QMFrontNotify {
    /**
     * On Android O and later, the channel is created before notify, because a notification there
     * needs an existing channel.
     */
    const val CHANNEL_ID = "scan_front"
    /**
     * The fixed id makes repeated calls replace the notification instead of adding another.
     */
    const val NOTIFY_ID = 1001
    /**
     * The order sets both the button order and each button's request code: CleanUp 0, DocumentScan
     * 1, TextScan 2, QrCodeScan 3.
     */
    private val actions = listOf("CleanUp" to "一键清理", "DocumentScan" to "文档扫描", "TextScan" to "文字识别", "QrCodeScan" to "扫一扫")

    fun showNotification(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon_home_selected)
            .setContentTitle(context.getString(R.string.app_name))
            .setOngoing(true)
        // Each action needs its own request code. PendingIntents that differ only in extras count
        // as the same, so with FLAG_UPDATE_CURRENT a shared code would leave every button carrying
        // the last action.
        actions.forEachIndexed { index, (action, label) ->
            val intent = Intent(context, MainActivity::class.java).putExtra("intent", action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pending = PendingIntent.getActivity(context, index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // Icon 0 means the button has no icon.
            builder.addAction(0, label, pending)
        }
        NotificationManagerCompat.from(context).notify(NOTIFY_ID, builder.build())
    }
}
