/*
 * Declares the contracts for a paged per-market stock list: the view loads, reports completion and
 * refreshes snapshots, while the model fetches a page by market id.
 */
package ct4.module.market.market.stocklist

import ct4.base.mvp.BaseView
import ct4.base.mvp.IBaseModel
import ct4.common.model.SnapshotModel
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.StockInfoBean

interface SecondaryMarketContract {

    interface View : BaseView {

        fun loadData()

        fun onLoadFinished()

        fun refreshSnapshotData()
    }

    interface Model : IBaseModel, SnapshotModel{

        suspend fun p2mGetStockInfo(marketId: Long, pageIndex: Int, pageSize: Int): ReturnModel<StockInfoBean>
    }
}
