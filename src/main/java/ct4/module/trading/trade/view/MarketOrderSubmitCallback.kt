/*
 * Builds the market order with price 0.0 and operation 0, then requests margin for tab 0.
 */
package ct4.module.trading.trade.view

class MarketOrderSubmitCallback(private val activity: TradeOrderActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.presenter.getMargin(activity.binding!!.marketView.buildOrderParam(0.0, 0), 0)
    }
}
