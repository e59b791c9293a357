package ct4.common.push.market

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ct4.common.entity.market.StockDataBean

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
                listOf(items[items.size - 1].symbolId)
            } else if (firstIndex == lastIndex) {
                listOf(items[firstIndex].symbolId)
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

    /** The lifecycle the helper follows (set by [init]). */
    private var owner: LifecycleOwner? = null

    /** Asks the listener for the visible rows, unless the owner is gone meanwhile. */
    private val requestQuotes = Runnable {
        if (owner?.lifecycle?.currentState != Lifecycle.State.DESTROYED) listener.onResume()
    }

    /**
     * Follows [owner]: on resume the visible rows are subscribed anew (and their snapshots asked
     * for through the listener); on pause the subscription is emptied, and pending requests drop.
     */
    fun init(owner: LifecycleOwner) {
        this.owner = owner
        owner.lifecycle.addObserver(SubscribeLifecycleObserver(this))
    }

    /** Resubscribes the visible rows whenever the list comes to rest after a scroll. */
    fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(SubscribeScrollListener(this))
    }

    /**
     * Asks the listener to subscribe the visible rows; with [delayed] after a short pause, so a
     * burst of calls makes one request.
     */
    fun requestQuotesIfNeeded(delayed: Boolean) {
        handler.removeCallbacks(requestQuotes)
        if (delayed) handler.postDelayed(requestQuotes, REQUEST_DELAY_MS) else handler.post(requestQuotes)
    }

    companion object {
        private const val REQUEST_DELAY_MS = 300L
    }

    interface SubscribeListener {
        fun onResume()
    }
}
