/*
 * Declares the callbacks the presenter uses to drive the quotation screen: choosing a panel,
 * filling the order book, trade ticks and constituents, updating the K-line and sort icons, and
 * reporting errors.
 */
package app.module.market.quotationdetail.quotation

import ct4.base.mvp.BaseView
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.market.SnapshotBean
import ct4.module.market.quotationdetail.quotation.bean.HandicapBean
import ct4.module.market.quotationdetail.quotation.bean.TransactionBean

interface QuotationView : BaseView {

    fun showForexView()

    fun showIndicesView()

    /**
     * null means the column is unsorted.
     */
    fun updateSortIcons(priceAsc: Boolean?, changeAsc: Boolean?)

    fun setHandicapList(data: ArrayList<HandicapBean>)

    fun setHandicapListWithUnit(data: ArrayList<HandicapBean>, priceUnit: Long, priceDigit: Int)

    fun showForexCompare(value: Double)

    /**
     * When first is true, the list and its price formatting are replaced; when it is false,
     * another page is appended.
     */
    fun updateTransactions(transactionBean: TransactionBean, first: Boolean)

    fun updateKLine(kLineBean: KLineBean)

    /**
     * When first is true, the chart's data is replaced; when it is false, earlier bars are added.
     */
    fun updateKLineData(data: StockKLineBean, first: Boolean)

    fun updateConstituent(snapshotBean: SnapshotBean)

    fun showError(msg: String?)

    fun setConstituents(symbolList: List<SnapshotBean>)

}
