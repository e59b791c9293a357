/*
 * Ties the quote subscription to a screen's lifecycle. Resume asks the listener to resubscribe.
 * Pause empties the socket subscription and forgets pending symbols, so the next collection treats
 * every visible row as new. Destroy unregisters this observer.
 */
package ct4.common.push.market

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class SubscribeLifecycleObserver(private val subscribeHelper: MarketPushSubscribeHelper) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                subscribeHelper.listener.onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                // Pending posts are dropped first, so a queued request cannot resubscribe after
                // the empty subscription.
                subscribeHelper.handler.removeCallbacksAndMessages(null)
                MarketSubscribeManager.subscribe(emptySet())
                subscribeHelper.pendingSymbols.clear()
            }
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
