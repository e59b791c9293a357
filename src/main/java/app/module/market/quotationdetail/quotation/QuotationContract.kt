/*
 * Declares the data calls for the quotation screen: suspend requests for index constituents,
 * K-line bars and trade ticks, each returning a ReturnModel.
 */
package app.module.market.quotationdetail.quotation

import ct4.base.mvp.IBaseModel
import ct4.common.entity.chart.KLineRequestParams
import ct4.common.entity.chart.StockKLineBean
import ct4.common.model.SnapshotModel
import ct4.common.net.ReturnModel
import ct4.module.market.quotationdetail.quotation.bean.SymbolArrBean
import ct4.module.market.quotationdetail.quotation.bean.TransactionBean

interface QuotationContract {

    /**
     * Snapshot queries come from SnapshotModel, so an implementation must satisfy both interfaces;
     * QuotationModel does this by extending SnapshotModelImpl.
     */
    interface Model : IBaseModel, SnapshotModel {

        suspend fun p2mGetConstituentsSymbol(marketId: Long, symbol: String): ReturnModel<SymbolArrBean>

        suspend fun p2mGetKline(param: KLineRequestParams): ReturnModel<StockKLineBean>

        suspend fun p2mGetTick(marketId: Long, symbol: String, tickNum: Int, endTickOffset: Long): ReturnModel<TransactionBean>

    }

}
