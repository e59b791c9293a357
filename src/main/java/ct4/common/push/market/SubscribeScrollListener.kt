/*
 * Schedules one resubscribe request 200 ms after a scroll comes to rest.
 */
package ct4.common.push.market

import androidx.recyclerview.widget.RecyclerView

class SubscribeScrollListener(private val subscribeHelper: MarketPushSubscribeHelper) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // This clears every pending post on the shared handler, including delayed requests
                // from requestQuotesIfNeeded, so several idle events close together lead to one
                // listener call.
                subscribeHelper.handler.removeCallbacksAndMessages(null)
                // Re-collect the visible symbols once scrolling has settled
                subscribeHelper.handler.postDelayed({
                    subscribeHelper.listener.onResume()
                }, 200L)
            }
            else -> {}
        }
    }
}
