package ct4.common.push.market

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import ct4.common.entity.market.StockDataBean
import lists.wrapInList

/**
 * Tracks the subscribed window of list symbols and resubscribes it as the list moves.
 */
class MarketPushSubscribeHelper(
    val listener: SubscribeListener
) {
    val pendingSymbols: MutableList<String> = ArrayList()
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * 收集可见行情id
     */
    fun collectVisibleSymbols(
        items: List<StockDataBean>,
        manager: LinearLayoutManager
    ): List<String> {
        val visibleSymbols = if (items.isEmpty()) {
            emptyList<String>()
        } else {
            // The window starts one row above the first visible row and ends at the last visible
            // row, because subList excludes its end. For example, visible rows 3..7 give
            // subList(2, 8), i.e. rows 2..7. With no visible rows both positions are -1, which
            // yields the first item only.
            var firstIndex = manager.findFirstVisibleItemPosition() - 1
            if (firstIndex < 0) {
                firstIndex = 0
            }
            var lastIndex = manager.findLastVisibleItemPosition() + 1
            if (lastIndex > items.size) {
                lastIndex = items.size
            }
            if (firstIndex > lastIndex) {
                emptyList()
            } else if (firstIndex >= items.size) {
                items[items.size - 1].symbolId.wrapInList()
            } else if (firstIndex == lastIndex) {
                items[firstIndex].symbolId.wrapInList()
            } else {
                items.subList(firstIndex, lastIndex).toList().mapTo(mutableListOf()) {
                    it.symbolId
                }
            }
        }

        // Always subscribes the full visible set but returns only symbols absent from the previous
        // window. On the first call that is all of them.
        return if (visibleSymbols.isEmpty()) {
            emptyList()
        } else if(pendingSymbols.isEmpty()) {
            pendingSymbols.addAll(visibleSymbols)
            if (visibleSymbols.isEmpty()) {
                visibleSymbols
            } else {
                with(MarketSubscribeManager) {
                    subscribe(visibleSymbols.toSet())
                }
                visibleSymbols
            }
        } else {
            // Symbols that were not subscribed before
            val newSymbols = visibleSymbols.filter { s ->
                !pendingSymbols.contains(s)
            }
            // Replaced rather than merged, so pendingSymbols always mirrors the last subscription.
            pendingSymbols.clear()
            pendingSymbols.addAll(visibleSymbols)
            if (visibleSymbols.isEmpty()) {
                newSymbols
            } else {
                with(MarketSubscribeManager) {
                    subscribe(visibleSymbols.toSet())
                }
                newSymbols
            }
        }
    }

    interface SubscribeListener {
        fun onResume()
    }
}
