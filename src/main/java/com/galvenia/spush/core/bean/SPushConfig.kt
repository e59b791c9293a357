package com.galvenia.spush.core.bean

import androidx.annotation.DrawableRes

/**
 * The push SDK's settings: the app id, the test servers (isDebug), logging, whether the app
 * shows its notifications itself, the app icon badge and the notification's small icon.
 */
class SPushConfig private constructor(builder: Builder) {
    val appId: String = builder.appId
    val isDebug: Boolean = builder.isDebug
    val enableLog: Boolean = builder.enableLog
    val enableCustomNotification: Boolean = builder.enableCustomNotification
    val enableBadge: Boolean = builder.enableBadge
    val smallIcon: Int? = builder.smallIcon
    val smallIconBgColor: Int? = builder.smallIconBgColor

    class Builder(val appId: String) {
        internal var isDebug = false
        internal var enableLog = false
        internal var enableCustomNotification = false
        internal var enableBadge = false
        internal var smallIcon: Int? = null
        internal var smallIconBgColor: Int? = null

        fun setDebug(debug: Boolean) = apply { isDebug = debug }

        fun enableLog(enable: Boolean) = apply { enableLog = enable }

        fun enableCustomNotification(enable: Boolean) = apply { enableCustomNotification = enable }

        fun enableBadge(enable: Boolean) = apply { enableBadge = enable }

        fun setSmallIcon(@DrawableRes icon: Int) = apply { smallIcon = icon }

        fun setSmallIconBgColor(color: Int) = apply { smallIconBgColor = color }

        fun build() = SPushConfig(this)
    }
}
