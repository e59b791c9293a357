/*
 * Reacts to an observed change by updating one of four screens, picked by the type given with the
 * target: 0 repaints the symbol list's colours, 1 gates the add button, 2 forwards the value to a
 * presenter as a String, and any other type shows or hides a menu icon.
 */
package ct4.module.market.market.list

import android.view.View
import androidx.lifecycle.Observer
import ct4.common.user.TradeAccountHelper
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.trade.main.AccountManagementActivity
import ct4.module.trading.positions.TradingPositionsFragment

/**
 * target must be the class its type expects, because each branch casts it unchecked and a mismatch
 * throws ClassCastException.
 */
class ListChangeObserver(val target: Any, private val type: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (type) {
            0 -> {
                val fragment = target as SymbolListFragment
                fragment.binding.dataListView.let { sr ->
                    sr.adapter.notifyItemRangeChanged(0, sr.adapter.itemCount, "PAYLOAD_COLOR")
                }
            }
            1 -> {
                val activity = target as CreateEarlyWaringActivity
                // Both flags follow the last trade account's isEnable; with no saved account the
                // button stays disabled.
                activity.binding.btnAdd.isClickable =
                    TradeAccountHelper.loadLastAccount()?.isEnable ?: false
                activity.binding.btnAdd.isEnabled = activity.binding.btnAdd.isClickable
            }
            2 ->{
                val activity = target as AccountManagementActivity
                activity.getPresenter().handleEvent(value as String)
            }
            else -> {
                val fragment = target as TradingPositionsFragment
                fragment.binding.ivMore.visibility =
                    if (TradeAccountHelper.loadLastAccount()?.isCreate ?: false) View.VISIBLE else View.GONE
            }
        }
    }
}
