package badge

import android.content.Context
import aop.advice2.AppUtils
import badger.Badger
import badger.DefaultBadger

/**
 * The launcher badge of unread pushes. The count is kept in the push preferences ("stl_spush",
 * "badgeNumber") and shown through the badger that fits the device.
 */
object BadgeManager {

    /** The badgers to try, in order; the last supported one is used. */
    val badgerClasses: List<Class<out Badger>> = listOf(DefaultBadger::class.java)

    var currentBadger: Badger? = null

    fun setBadgeCount(count: Int) {
        val app = AppUtils.getApplication()
        app.getSharedPreferences("stl_spush", Context.MODE_PRIVATE).edit().putInt("badgeNumber", count).apply()
        currentBadger?.setCount(app, count)
    }

    fun setCount(count: Int) = setBadgeCount(count)
}
