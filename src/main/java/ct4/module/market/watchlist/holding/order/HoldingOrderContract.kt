/*
 * Declares the two sides of the open-orders list screen. The model fetches order pages from the
 * network and keeps the first page in a local cache. The view either receives a full list that
 * replaces its rows or a further page to append, and is told when a refresh or load-more round
 * ends.
 */
package ct4.module.market.watchlist.holding.order

import ct4.base.mvp.BaseView
import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel

interface HoldingOrderContract {

    /**
     * The open positions page.
     */
    interface IView : BaseView {
        fun setRefreshEnabled(enabled: Boolean)
        fun isListEmpty(): Boolean
        /**
         * Replaces every row shown, while appendOrders only adds a page after the existing rows.
         */
        fun showOrderList(list: List<TradeOrderInfoBean>)
        fun showLoading()
        fun appendOrders(list: List<TradeOrderInfoBean>)
        /**
         * The success flag tells the view whether the network round it was waiting on worked.
         */
        fun finishRefreshing(success: Boolean)
    }

    interface IModel : IBaseModel {

        /**
         * 获取订单列表
         * @param param 请求参数
         * @return 返回包含订单信息列表和分页数据的ReturnModel对象
         */
        suspend fun getOrderTakeList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

        /**
         * 保存第一页数据到缓存
         * @param data 要保存的数据列表
         */
        suspend fun saveFirstPageData(data: List<TradeOrderInfoBean>)

        /**
         * 获取缓存的第一页数据
         * @return 返回缓存的第一页数据列表
         */
        suspend fun getFirstPageData(): List<TradeOrderInfoBean>

    }
}
