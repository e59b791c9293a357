package ct4.module.market.watchlist.child

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Requests from a watchlist page to the watchlist tab that hosts it.
 */
object WatchlistEventBus {

    const val KEY = "WATCHLIST_PAGE_ACTION"

    /**
     * Open the edit list for the group shown.
     */
    const val CHANGE_GROUP_CLICK_EDIT = 1

    fun postWatchlistChange(action: Int) {
        LiveEventBus.get<Int>(KEY).post(action)
    }
}
