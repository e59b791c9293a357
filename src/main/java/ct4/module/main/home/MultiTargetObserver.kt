/*
 * Routes a LiveData emission to one screen, chosen by the integer type fixed at construction. The
 * target and the emitted value are cast without checks, so they must match the type or onChanged
 * throws ClassCastException. Types 0 and 1 only trigger a navigation or a reload. Type 2 and every
 * other type merge pushed account data into on-screen orders by matching orderId.
 */
package ct4.module.main.home

import androidx.lifecycle.Observer
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.UpdateAccountBean
import ct4.lib.ui.ui_helper.updateValueView
import ct4.module.market.watchlist.WatchlistMainFragment
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import ct4.module.trading.close.ClosePositionDialog
import ih.formatNumber

class MultiTargetObserver(val target: Any, val type: Int) : Observer<Any?> {
    /**
     * 观察者响应方法
     *
     * 本实现根据类型，对目标执行对应的UI刷新操作：
     * - 类型0：处理主页的tab切换，更新当前显示的tab。
     * - 类型1：刷新自选分组数据。
     * - 类型2：处理账户更新推送消息，更新持仓列表中的盈亏数据。
     * - 其他类型：处理平仓弹窗的账户更新消息，更新当前订单的价格和盈亏信息。
     *
     * 参数说明：
     * @param it 不同类型的任意对象。根据不同的type，对应的对象会有不同的处理逻辑。
     */
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {

                // 根据类型处理主页 tab 切换
                // 该操作将更新主页中显示的tab索引
                (target as HomeActivity).run {
                    // The emitted value must be an Int. indexOfTab turns it into a pager position,
                    // and false switches pages without a scroll animation.
                    binding.fragmentContainer.setCurrentItem(indexOfTab(it as Int), false)
                }
            }

            1 -> {

                // 根据类型处理自选分组更新
                (target as WatchlistMainFragment).presenter.value.fetchOptionalGroups()
            }

            2 -> {
                val result = it as UpdateAccountBean
                (target as HoldingOrderListFragment).run {
                    // A push with a null list leaves every row untouched.
                    result.list?.let { newResults ->
                        adapter.items.forEachIndexed { index, item ->
                            (item as TradeOrderInfoBean).run {
                                // Every row is compared with every pushed entry. If an orderId
                                // appears twice in the push, the last entry's values remain, and
                                // the row is notified once for each match.
                                newResults.forEach { new ->
                                    if (orderId == new.orderId) {
                                        profit = "${new.profit}"
                                        profitDigits = new.profitDigits
                                        currentPrice = new.currentPrice
                                        changeRate = new.changeRate?.toDouble()
                                        // With a payload, RecyclerView passes "PUSH_PAYLOAD" to
                                        // the bind call as a partial update instead of requesting
                                        // a full rebind of the row.
                                        adapter.notifyItemChanged(index, "PUSH_PAYLOAD")
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // 根据类型处理平仓页面的账户更新消息
                // 该操作会更新当前订单的价格和盈亏信息
                val result = it as UpdateAccountBean
                // Only the first pushed entry whose orderId matches the dialog's order is used.
                // With no match, or a null list, the dialog stays unchanged.
                with(target as ClosePositionDialog) {
                    // 查找第一个订单ID匹配的推送数据
                    result.list?.firstOrNull { bean -> bean.orderId == orderBean.orderId }?.let { bean ->
                        // 更新平仓参数中的价格
                        closeParam.price = bean.currentPrice?.toDouble()

                        // 更新UI展示的当前价格和盈亏信息
                        binding.curPrice.text = (bean.currentPrice ?: "0").toString().formatNumber(bean.digits ?: 2)
                        // This reads profitValue's text colour before the updateValueView calls
                        // below run, so the button takes the colour from the previous update.
                        binding.llConfirm.helper.setBackgroundColorNormal(binding.profitValue.currentTextColor)
                        binding.confirm.text = (bean.currentPrice ?: "0").toString().formatNumber(bean.digits ?: 2)
                        binding.profitValue.text = bean.formatProfit
                        val profitDouble = bean.profit?.toDouble()
                        // A null profit, or one that parses to zero, such as "0" or "0.00",
                        // selects state 4. Any other value selects state 3.
                        val profileState = if (profitDouble != null && profitDouble != 0.0) 3 else 4
                        // 更新UI中的盈亏展示
                        binding.profitValue.updateValueView(bean.profit, profileState)
                        binding.profitCurrency.updateValueView(bean.profit, profileState)
                    }
                }
            }
        }
    }
}
