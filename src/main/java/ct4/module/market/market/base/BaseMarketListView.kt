/*
 * Callbacks the market list presenter uses to show a page, append later pages, report whether more
 * exist, hide loading and update snapshot rows.
 */
package ct4.module.market.market.base

import ct4.base.mvp.BaseView
import ct4.common.entity.market.StockDataBean

interface BaseMarketListView : BaseView {
    /**
     * 展示数据列表
     */
    fun showData(dataList: List<StockDataBean>)


    /**
     * 追加数据（加载更多）
     */
    fun appendData(dataList: List<StockDataBean>)

    /**
     * 隐藏loading
     */
    fun hideLoading()

    /**
     * 是否还有更多数据
     */
    fun setHasMore(hasMore: Boolean)

    /**
     * 展示快照数据
     */
    fun showSnapshot(snapshotList: List<StockDataBean>)
    fun isActive(): Boolean

}
