/*
 * Shows a system notification for a push message, but only while some activity is current. Tapping
 * it opens SPushOpenClickActivity with action type 4 and the message as JSON, the same extras the
 * push receiver treats as an opened notification. The large icon download and the display run on
 * an IO coroutine. When the app is in the background, the badge count is raised by one.
 */
package com.galvenia.spush.core.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import badge.BadgeManager
import com.galvenia.common.utils.ActivityTracker
import com.galvenia.common.utils.DeviceInfo
import com.galvenia.common.utils.NotificationHelper
import com.galvenia.spush.core.SPushOpenClickActivity
import com.galvenia.spush.core.bean.SNotificationMessage
import http.BodyHolder
import http.HttpClientHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.ResponseBody
import json.JsonHelper
import aop.advice2.AppUtils
import app.support2.CallbackAdapter

object NotificationUtils {
    @JvmStatic
    fun sendNotify(notification: SNotificationMessage) {
        val activity = ActivityTracker.currentActivity()
        // With no current activity the call does nothing, and no notification is shown.
        if (activity != null) {
            val intent = Intent(activity, SPushOpenClickActivity::class.java)
            intent.putExtra("stl_actionType", 4)
            intent.putExtra("stl_data", JsonHelper.toJsonString(notification))
            intent.putExtra("stl_manufactureType", notification.manufactureType.value)
            // The message hashCode serves as both the PendingIntent request code and the
            // notification id, so equal messages share one id.
            val id = notification.hashCode()
            // FLAG_IMMUTABLE states mutability as Android 12 and later require, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code.
            val pendingIntent = PendingIntent.getActivities(activity, id, arrayOf(intent), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, null)
            // A new scope per call, not tied to any lifecycle, keeps the blocking download off the
            // caller's thread.
            CoroutineScope(Dispatchers.IO).launch {
                var icon: Bitmap? = null
                val largeIcon = notification.largeIcon
                if (!largeIcon.isNullOrBlank()) {
                    val request = Request.Builder().url(largeIcon).build()
                    val client = HttpClientHolder.instance.client
                    var result: CallbackAdapter? = null
                    try {
                        // The synchronous call is fine on the IO dispatcher; any exception leaves
                        // result null, so the notification is shown without an icon.
                        val response = client.newCall(request).execute()
                        val adapter = CallbackAdapter(3)
                        val holder = BodyHolder()
                        holder.body = response.body
                        adapter.owner = holder
                        result = adapter
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // 下载失败时不设置大图标
                    if (result != null) {
                        ((result.owner as BodyHolder).body as ResponseBody).use { body ->
                            icon = BitmapFactory.decodeStream(body.source().inputStream())
                        }
                    }
                }
                // Channel "1000" takes its display name from DeviceInfo; a null title or message
                // becomes an empty string.
                NotificationHelper.showNotification(id, NotificationHelper.ChannelInfo("1000", DeviceInfo.channelName()),
                    NotificationConfigurer(notification.title ?: "", notification.message ?: "", pendingIntent, icon))
                // The badge is set to the stored badgeNumber plus one, with a missing value read
                // as 0, so a stored 2 shows 3.
                if (!DeviceInfo.isAppForeground()) {
                    BadgeManager.setCount(AppUtils.getApplication()
                        .getSharedPreferences("stl_spush", Context.MODE_PRIVATE)
                        .getInt("badgeNumber", 0) + 1)
                }
            }
        }
    }

}
