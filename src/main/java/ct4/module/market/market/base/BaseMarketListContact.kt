/*
 * Model contract for paged market lists: a suspend fetch of one page with optional sort fields,
 * and a suspend read of cached first-page rows.
 */
package ct4.module.market.market.base

import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.market.StockDataBean
import ct4.common.net.ReturnModel

interface BaseMarketListContact {
 interface IModel : IBaseModel{
      suspend fun getMarketList(
          categoryId: String,
          pageIndex: Int,
          sortBy: Int?,
          sortOrder: Int?
      ): ReturnModel<PageBean<StockDataBean>>
     suspend fun getLocalFirstPageData(categoryId: String):List<StockDataBean>
 }
}
