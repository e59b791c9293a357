/*
 * Callbacks the position-list presenter uses to show orders, drop a removed order by id, report
 * single and batch close results, and show an empty state.
 */
package ct4.module.trading.positions.positionslist

import ct4.base.mvp.BaseView
import ct4.common.entity.trading.CloseBatchOrderBean
import ct4.common.entity.trading.TradeOrderInfoBean

interface PositionListView : BaseView {
    fun showOrderList(orderList: List<TradeOrderInfoBean>)
    fun removeOrder(orderId: Long)
    fun showCloseResult(message: String?, success: Boolean)
    fun showEmpty()
    fun onCloseBatchResult(type: Int, list: List<CloseBatchOrderBean>)
}
