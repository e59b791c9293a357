/*
 * Builds the break view's order with operation 4 and asks the presenter for margin; the string
 * argument is ignored.
 */
package ct4.module.trading.trade.view

class BreakOrderSubmitCallback(private val activity: TradeOrderActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.presenter.getMargin(activity.binding!!.breakView.buildOrderParam(4), activity.BREAK_TAB)
    }
}
