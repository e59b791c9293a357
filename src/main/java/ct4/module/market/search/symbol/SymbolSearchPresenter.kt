/*
 * Keeps two lists for the search page. Typed keywords are a JSON string list in PreferenceStore.
 * Recently opened symbols are a JSON StockDataBean list in the database cache. Each load method
 * reads its list and hands it straight to the view, so none has to run before another.
 */
package ct4.module.market.search.symbol

import ct4.common.entity.market.StockDataBean
import ct4.common.param.SymbolIdParam
import ct4.lib.ui.mvp.CT4BasePresenter
import data.db.AppDatabaseHolder
import json.JsonHelper
import prefs.PreferenceStore
/**
 * The search page's own records: the typed keywords (kept on the device) and the symbols opened
 * lately (the chart keeps their ids; the server sends them with fresh quotes).
 */
class SymbolSearchPresenter : CT4BasePresenter<SymbolSearchContract.IView>() {

    /**
     * Only getRecentOpenRecord uses the model, for the quote request.
     */
    private val model: SymbolSearchContract.IModel = SymbolSearchModel()

    /**
     * Where the keyword history is stored.
     */
    val historyKey = "market_symbol_search_history"

    fun loadRecords() {
        val store = PreferenceStore.Holder.instance
        // A missing, blank or unreadable value shows an empty history instead of failing.
        val json = store.getString(store.kv, historyKey)
        val history = if (json.isNullOrBlank()) {
            emptyList()
        } else {
            try {
                JsonHelper.fromJsonToList(json, String::class.java) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        view?.showRecentHistory(history)
    }

    fun clearRecords() {
        val store = PreferenceStore.Holder.instance
        // Clearing stores an empty JSON array rather than removing the key, and the view gets the
        // empty list without a second read.
        store.putString(historyKey, JsonHelper.toJson(emptyList<String>()))
        view?.showRecentHistory(emptyList())
    }

    fun getRecentOpenRecord() {
        launchWithCatch({
            // Runs in launchWithCatch, so failures reach the view only through logMessage.
            val json = AppDatabaseHolder.database.cacheDao().getCacheById("market_recent_open_record_id")?.value
            val recent = if (json.isNullOrBlank()) emptyList()
            else JsonHelper.fromJsonToList(json, StockDataBean::class.java) ?: emptyList()
            if (recent.isEmpty()) {
                view?.showRecentRecords(emptyList())
                return@launchWithCatch
            }
            // Newest first.
            val ids = recent.map { it.symbolId }.reversed()
            // Stored symbols A, B, C give the id string "C,B,A".
            val result = model.queryRecentOpenRecord(SymbolIdParam(ids.joinToString(",")))
            val data = result.bodyMessage
            // Fresh quotes are used only when the request succeeded and returned rows; otherwise
            // the stored beans show, reversed into the same order as the ids.
            view?.showRecentRecords(if (result.completeSuccess && !data.isNullOrEmpty()) data else recent.reversed())
        }, { e ->
            view?.logMessage(e.message)
        })
    }
}
