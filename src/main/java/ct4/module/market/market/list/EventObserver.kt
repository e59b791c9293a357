/*
 * Dispatches observed values by a type code fixed at construction, and the target must match that
 * code. Type 0 updates the selection flag of watchlist items in SymbolListFragment. Type 1
 * refreshes the notification prompts on CreateEarlyWaringActivity. Any other type makes
 * AccountManagementActivity's presenter refresh.
 */
package ct4.module.market.market.list

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import ct4.common.entity.market.StockDataBean
import ct4.common.entity.market.WatchlistEvent
import ct4.common.helper.PushSettings
import ct4.module.market.databinding.MarketFragmentStockListBaseBinding
import ct4.module.mine.databinding.MineActivityEarlyWarningCreateBinding
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.trade.main.AccountManagementActivity
import prefs.PreferenceStore

class EventObserver(val target: Any, val type: Int) : Observer<Any> {

    override fun onChanged(it: Any) {
        when (type) {
            0 -> {
                val event = it as WatchlistEvent
                val that = target as SymbolListFragment
                // The code proceeds only if the event names at least one symbol, either as a
                // non-blank symbolId or as a non-empty symbolIdList.
                if (event.symbolId.isBlank().not() || (event.symbolIdList.isNullOrEmpty()).not()) {
                    // A non-null symbolIdList takes priority over symbolId. For example, a null
                    // list with symbolId "A" gives ["A"]. An empty but non-null list gives no ids,
                    // so nothing changes.
                    val ids = event.symbolIdList ?: listOf(
                        event.symbolId
                    )
                    val adapter = (that.binding!! as MarketFragmentStockListBaseBinding).dataListView.adapter
                    ids.forEach { id ->
                        val pos = adapter.items.indexOfFirst { (it as StockDataBean).symbolId == id }
                        if (pos != -1) {
                            (adapter.items[pos] as StockDataBean).selected = if (event.isDel) 0 else 1
                        }
                    }
                }
            }
            1 -> {
                // The cast only checks the payload type. The visibility below is computed from the
                // current settings.
                it as Boolean
                val that = target as CreateEarlyWaringActivity
                // Shown only while notifications are off and the "NOT_YET" flag is not set
                (that.binding!! as MineActivityEarlyWarningCreateBinding).turnOnGroup.root.isVisible =
                    !PushSettings.isNotificationEnabled() && !PreferenceStore.getValue(
                        PreferenceStore.Holder.INSTANCE.name,
                        "NOT_YET",
                        false
                    )
                (that.binding!! as MineActivityEarlyWarningCreateBinding).tvSystemTip.isVisible =
                    !PushSettings.isWarningPushEnabled()
            }
            else -> {
                // The payload must be a String. The presenter is then refreshed with null.
                it as String
                (target as AccountManagementActivity).presenter.refresh(null)
            }
        }
    }

}
