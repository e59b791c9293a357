/*
 * Builds the limit view's order with operation 2 and asks the presenter for margin; the string
 * argument is ignored.
 */
package ct4.module.trading.trade.view

class LimitOrderSubmitCallback(private val activity: TradeOrderActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.presenter.getMargin(activity.binding!!.limitView.buildOrderParam(2), activity.LIMIT_TAB)
    }
}
