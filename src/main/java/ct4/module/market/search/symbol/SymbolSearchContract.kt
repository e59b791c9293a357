/*
 * Declares the search page's view and model contracts. The view renders recently opened records
 * and history strings, and the model fetches recently opened records.
 */
package ct4.module.market.search.symbol

import ct4.base.mvp.BaseView
import ct4.base.mvp.IBaseModel
import ct4.common.entity.market.StockDataBean
import ct4.common.net.ReturnModel
import ct4.common.param.SymbolIdParam

interface SymbolSearchContract {

    /**
     * The search page's history and recently opened symbols.
     */
    interface IView : BaseView {
        fun showRecentRecords(its: List<StockDataBean>)
        fun showRecentHistory(items: List<String>)
    }

    interface IModel: IBaseModel {

        // Recently opened records
        suspend fun queryRecentOpenRecord(param: SymbolIdParam): ReturnModel<List<StockDataBean>>

    }

}
