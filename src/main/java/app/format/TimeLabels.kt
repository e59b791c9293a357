package app.format

import aop.advice2.AppUtils
import ct4.module.trading.R
import format.TimeFormatter

/**
 * Labels of an order's expiration. expirationType 1 is GTC, 2 today, 8 a set time (epoch ms).
 */
object TimeLabels {

    /** Expiration value the revise dialog stores for the set-time choice. */
    const val KEY_EXPIRATION_CUSTOM = "custom"

    /** Expiration value the revise dialog stores for GTC. */
    const val KEY_EXPIRATION_GTC = "GTC"

    /** The choice label of an expiration type. */
    @JvmStatic
    fun labelForType(type: Int?): String = when (type) {
        2 -> AppUtils.getApplication().getString(R.string.common_today)
        8 -> AppUtils.getApplication().getString(R.string.trading_order_setting_time)
        else -> "GTC"
    }

    /** A set time shows as the date in the current zone; otherwise the type's label. */
    @JvmStatic
    fun labelFor(expiration: Any?, type: Int?): String {
        val time = when (expiration) {
            is Long -> expiration
            is String -> expiration.toLongOrNull()
            else -> null
        }
        if (type == 8 && time != null) {
            return TimeFormatter.format(time, TimeFormatter.currentZone())
        }
        return labelForType(type)
    }

    /** The expiration sent with a revised order: the end of the current day in the current zone. */
    @JvmStatic
    fun getExpirationTime(): Long? {
        val calendar = java.util.Calendar.getInstance(TimeFormatter.currentZone())
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 23)
        calendar.set(java.util.Calendar.MINUTE, 59)
        calendar.set(java.util.Calendar.SECOND, 59)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
