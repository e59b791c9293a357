/*
 * Turns each emitted TradeOrderCustomBean into a batch-close request sent through the
 * holding-order fragment's presenter, then reports the outcome as a message. The request is built
 * from the last stored trade account and the bean's index and type. For custom beans it also
 * carries the listed orders. The call runs inside the presenter's launchWithCatch, which takes a
 * separate failure block.
 */
package ct4.module.trading.positions.positionslist

import androidx.lifecycle.Observer
import ct4.common.entity.trading.TradeOrderCustomBean
import ct4.common.entity.trading.TradingOrderCloseBatchParam
import ct4.common.net.ReturnModel
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment

class CustomTradeOrderObserver(private val fragment: HoldingOrderListFragment) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        (t as TradeOrderCustomBean)
        fragment.getPresenter().apply {
            val params =
                TradingOrderCloseBatchParam()
            // With no stored account, nothing is sent or shown.
            val account = TradeAccountHelper.loadLastAccount() ?: return
            // A missing or non-numeric account code becomes 0.
            params.accountId = account.platformAccountCode?.toLongOrNull() ?: 0
            params.ts = System.currentTimeMillis()
            params.index = t.index
            params.type = t.type
            launchWithCatch({
                if (t.custom) {
                    check(t.orderList?.isNotEmpty() == true) { "单量列表为空" }
                    // Only the first order in the list supplies the position id.
                    params.positionId = t.orderList?.get(0)?.positionCode?.toLongOrNull() ?: 0
                    val ids = ArrayList<Long>()
                    // Orders with a null code are skipped.
                    t.orderList!!.forEach { it.orderCode?.toLong()?.let {id-> ids.add(id) } }
                    params.orderIds = ids
                }
                var modeCall: ReturnModel<Any>? = mModel?.customTradeOrder(UserSession.getUserId(),account.ct4Token!!,params as TradingOrderCloseBatchParam)
                if (modeCall != null && modeCall.completeSuccess) {
                    showMsg("提交平仓指令成功," + (if (t.custom) "单量列表" else "选定方向") + "共计${t.orderList?.size ?: 0}笔单量，请注意查收平仓结果通知")
                } else {
                    // Types 0 and 1 get their own label; any other type shows only the failure
                    // word.
                    showMsg("${if (t.type == 0) "一键持有多单" else if (t.type == 1) "一键持有空单" else ""}失败")
                }
            }, {
                showMsg("失败 " + it.message)
            })
        }
    }
}
