package com.galvenia.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import aop.advice2.AppUtils
import java.util.UUID

/**
 * A stable id of this installation: the ANDROID_ID when the system gives one, else a random id
 * made once and kept in preferences.
 */
object DeviceIdUtils {

    @Volatile
    private var deviceId: String? = null

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String {
        deviceId?.let { return it }
        synchronized(this) {
            deviceId?.let { return it }
            val app = AppUtils.getApplication()
            val prefs = app.getSharedPreferences("sp_device_id", Context.MODE_PRIVATE)
            var id = prefs.getString("device_id", null)
            if (id.isNullOrEmpty()) {
                id = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
                if (id.isNullOrEmpty()) {
                    id = UUID.randomUUID().toString().replace("-", "")
                }
                prefs.edit().putString("device_id", id).apply()
            }
            deviceId = id
            return id!!
        }
    }
}
