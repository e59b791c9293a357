package com.galvenia.common.utils

/**
 * Device facts the push and request layers send along.
 */
object DeviceInfo {

    @JvmStatic
    fun deviceId(): String = DeviceIdUtils.getDeviceId()

    /**
     * Name of the notification channel of this app.
     */
    @JvmStatic
    fun channelName(): String = AppInfoUtils.getAppName()

    @JvmStatic
    fun isAppForeground(): Boolean = BLActivityLifecycleUtils.instance.isForeground()
}
