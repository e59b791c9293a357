/*
 * Fills a NotificationCompat.Builder with the title, text, tap intent and optional large icon it
 * was built with. It also sets a small icon and accent color taken from PushApiClient.config, and
 * falls back to the app's own icon from PackageManager when no small icon is configured. The
 * notification is public on the lock screen and is dismissed when tapped.
 */
package com.galvenia.spush.core.utils

import android.app.PendingIntent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC
import aop.advice2.AppUtils
import com.galvenia.common.utils.StringUtils
import com.galvenia.spush.core.manager.PushApiClient
import notification.NotificationBuilderApplier

class NotificationConfigurer(
    private val title: String,
    private val text: String,
    private val contentIntent: PendingIntent,
    private val largeIcon: Bitmap?,
) : NotificationBuilderApplier {
    override fun apply(builder: NotificationCompat.Builder) {
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setContentIntent(contentIntent)
        // A null config, a null icon or 0 all count as unset, so the app icon is used instead.
        if (PushApiClient.config?.smallIcon == null || PushApiClient.config?.smallIcon == 0) {
            // Stays 0 if the package name is blank or the package lookup throws.
            var icon = 0
            val packageName = AppUtils.getApplication()
                .packageName
            if (!StringUtils.isBlank(packageName)) try {
                val info: PackageInfo? = AppUtils.getApplication()
                    .packageManager.getPackageInfo(packageName, 0)
                if (info != null) {
                    icon = info.applicationInfo.icon
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            builder.setSmallIcon(icon)
        } else {
            builder.setSmallIcon(PushApiClient.config?.smallIcon!!)
        }
        // -1 is treated as no color; any other non-null value tints and colorizes the
        // notification.
        if (PushApiClient.config?.smallIconBgColor != null && PushApiClient.config?.smallIconBgColor != -1) {
            builder.setColor(PushApiClient.config?.smallIconBgColor!!)
            builder.setColorized(true)
        }
        builder.setLargeIcon(largeIcon)
        builder.setVisibility(VISIBILITY_PUBLIC) // 设置为 PUBLIC 的 Notification 会显示在锁屏界面
        builder.setAutoCancel(true) // 设置点击通知是否将其删除
    }
}
