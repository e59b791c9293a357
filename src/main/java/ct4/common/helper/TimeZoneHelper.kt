/*
 * Holds time zone values: a fixed GMT+8 zone, a list built lazily from a string resource, and the
 * user's stored zone, which is read once and then cached.
 */
package ct4.common.helper

import aop.advice2.AppUtils
import ct4.common.R
import prefs.PreferenceStore
import java.util.TimeZone

object TimeZoneHelper {

    var cachedTimeZone: TimeZone? = null
    val gmtPlus8 = TimeZone.getTimeZone("GMT+08:00")
    val timeZoneList by lazy {
        AppUtils.getApplication().resources.getStringArray(R.array.time_zone_gmt).map {
            TimeZone.getTimeZone(it) }
    }

    fun getTimeZone2(): TimeZone {
        // The stored id falls back to the device default. cachedTimeZone is public, so setting it
        // to null forces a fresh read.
        if (cachedTimeZone == null) {
            cachedTimeZone = TimeZone.getTimeZone(
                PreferenceStore.getString(
                    PreferenceStore.instance.fileName, "SP_TIMEZONE", TimeZone.getDefault().id
                )
            )
        }
        return cachedTimeZone!!
    }
}
