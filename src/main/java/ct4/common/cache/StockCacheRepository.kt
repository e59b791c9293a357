package ct4.common.cache

import ct4.common.entity.market.StockDataBean
import com.google.gson.Gson
import prefs.PreferenceStore

/**
 * The symbol last shown on the chart, kept in preferences so the chart can show it at once on the
 * next start.
 */
object StockCacheRepository {

    private const val KEY = "SP_LAST_CHART_STOCK"

    private val gson = Gson()

    /** The last shown symbol, or null when none was kept or it cannot be read. */
    fun getLocalStock(): StockDataBean? {
        val store = PreferenceStore.Holder.instance
        val json = store.getString(store.prefs, KEY)
        if (json.isBlank()) return null
        return try {
            gson.fromJson(json, StockDataBean::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    fun saveLocalStock(stock: StockDataBean) {
        PreferenceStore.Holder.instance.putString(KEY, gson.toJson(stock))
    }
}
