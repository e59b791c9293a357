package com.galvenia.common.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import aop.advice2.AppUtils
import notification.NotificationBuilderApplier

/** Shows notifications on a channel of their own. */
object NotificationHelper {

    /** A notification channel: its id and the name the user sees in the settings. */
    data class ChannelInfo(val id: String, val name: String)

    /**
     * Shows the notification the applier fills in, under id (a later one with the same id
     * replaces it). Nothing is shown while the app may not post notifications.
     */
    @JvmStatic
    fun showNotification(id: Int, channel: ChannelInfo, applier: NotificationBuilderApplier) {
        val context = AppUtils.getApplication()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(channel.id) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channel.id, channel.name, NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
        val builder = NotificationCompat.Builder(context, channel.id)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        applier.apply(builder)
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }
}
