/*
 * Declares the model side of the pending-orders contract: read and save a locally kept first page
 * of order records, plus a paged network fetch of them.
 */
package ct4.module.market.watchlist.holding.pending

import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel

interface HoldingPendingContract {

    interface IModel : IBaseModel {

        /**
         * Returns the stored first page, and is meant to be shown before the network result
         * arrives.
         */
        suspend fun getFirstPageData(): List<TradeOrderInfoBean>

        /**
         * 获取委托/订单列表
         */
        suspend fun getOrderPendingList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

        suspend fun saveFirstPageData(data: List<TradeOrderInfoBean>)
    }
}
