/*
 * Routes each observed value to one screen, chosen by the type code given at construction, and
 * casts both the value and `that` to the classes of that branch. Code 0 reloads plates on a
 * MarketFragment, 1 applies a quote push to a SymbolListFragment list, and 3 reloads a
 * DepositListFragment. Any other code treats the value as an OrderInfoBean for a
 * MarketOrderListFragment. Order events go through two checks in turn, first on dealReason and
 * then on feedbackType, so one event can change the list twice.
 */
package ct4.module.market.market

import androidx.lifecycle.Observer
import ct4.common.entity.market.MarketPushBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.module.market.databinding.MarketFragmentStockListBaseBinding
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.mine.messageCenter.MessageCenterActivity
import ct4.module.trading.databinding.TradingMainPositionsListFragmentBinding
import ct4.module.trading.history.deposite.DepositListFragment
import ct4.module.trading.positions.positionslist.MarketOrderListFragment

/**
 * 按 type 把事件分发给对应的页面
 */
class MarketEventObserver(val that: Any, val type: Int) : Observer<Any?> {

    /**
     * The type and `that` must match, because a mismatch makes the cast throw a ClassCastException
     * on the first emitted value.
     */
    override fun onChanged(obj: Any?) {
        when (type) {
            0 -> {
                val t = obj as Boolean?
                val fragment = that as MarketFragment

                // Any emission triggers the reload, always for column 0.
                fragment.presenter.loadPlates(0)
            }
            1 -> {
                val t = obj as MarketPushBean?
                val binding = (that as SymbolListFragment).binding!! as MarketFragmentStockListBaseBinding
                with(binding.dataListView) {
                    // The push must be non-null, since !! throws on null.
                    updateWithPush(t!!)
                }
            }
            2 -> {
                val t = obj as String?
                with(that as MessageCenterActivity) {
                    if (presenter.type != 0) {
                        presenter
                    }
                }
            }
            3 -> {
                val t = obj as Int?
                (that as DepositListFragment).loadData()
            }
            else -> {
                // Unlike the nullable casts above, this cast throws if the value is null.
                val orderInfoBean = obj as OrderInfoBean
                val fragment = that as MarketOrderListFragment
                val dealReason = orderInfoBean.dealReason
                val adapter = fragment.adapter
                when {
                    // Reason 0 sets the state layout to state 0, inserts the order, then reloads
                    // the full list.
                    dealReason == 0 -> {
                        (fragment.binding!! as TradingMainPositionsListFragmentBinding).stateLayout.setState(0)
                        adapter.insertOrder(orderInfoBean)
                        fragment.loadData()
                    }
                    dealReason == 1 || dealReason == 16 || dealReason == 17 -> {
                        fragment.removeOrder(orderInfoBean.orderId)
                    }
                    // Reason 2 patches the matching row in place. indexOfFirst yields -1 when no
                    // row has the orderId, and the bounds check then skips the update.
                    dealReason == 2 -> {
                        val deleteId = orderInfoBean.orderId
                        val index = adapter.items.indexOfFirst { it.orderId == deleteId }
                        if (index >= 0 && index < adapter.items.size) {
                            val entity: TradeOrderInfoBean = adapter.items[index]
                            entity.ticket = orderInfoBean.ticket
                            entity.realOpenPrice = orderInfoBean.realOpenPrice
                            entity.currentPrice = orderInfoBean.currentPrice
                            // Profit, take-profit and stop-loss are stored as text on the list
                            // bean, hence the toString calls.
                            entity.profit = orderInfoBean.profit.toString()
                            entity.profitDigits = orderInfoBean.profitDigits
                            entity.takeProfit = orderInfoBean.takeProfit.toString()
                            entity.stopLoss = orderInfoBean.stopLoss.toString()
                            entity.comment = orderInfoBean.comment
                            adapter.set(index, entity)// 更新成交
                        }
                    }
                }

                // Runs after the dealReason branch, whatever that branch did.
                val uOrderAction = orderInfoBean.feedbackType
                when {
                    // Feedback 0 inserts the order and scrolls to the top. post queues the scroll
                    // behind pending work on the view's thread, so it follows the insert.
                    uOrderAction == 0 -> {
                        (fragment.binding!! as TradingMainPositionsListFragmentBinding).stateLayout.setState(0)
                        adapter.insertOrder(orderInfoBean)
                        with(fragment) { //滚动到最顶部
                            (binding!! as TradingMainPositionsListFragmentBinding).positionsRecycler.post {
                                (binding!! as TradingMainPositionsListFragmentBinding).positionsRecycler.scrollToPosition(0)
                            }
                        }
                    }
                    // Feedback 7 or 9 reloads every order with the fragment's current sortType.
                    uOrderAction == 7 || uOrderAction == 9 -> {
                        fragment.presenter.loadOrders(fragment.sortType, true)
                    }
                    uOrderAction == 2 -> {
                        fragment.removeOrder(orderInfoBean.orderId)
                    }
                }

            }
        }
    }

}
