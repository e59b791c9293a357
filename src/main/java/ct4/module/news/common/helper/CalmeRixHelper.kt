package ct4.module.news.common.helper

import java.util.concurrent.ConcurrentHashMap

/**
 * The hot stock chosen for each calendar item on its detail page, by calendarId.
 */
object CalmeRixHelper {
    @JvmStatic
    val calendarSymbolMap: MutableMap<String, String> = ConcurrentHashMap()
}
