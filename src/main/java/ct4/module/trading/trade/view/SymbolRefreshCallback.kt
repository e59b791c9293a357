/*
 * Asks the presenter to reload symbol info for the activity's order symbol id.
 */
package ct4.module.trading.trade.view

class SymbolRefreshCallback(private val activity: TradeOrderActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.getSymbolInfo(activity.orderParam.symbolId ?: "")
    }
}
