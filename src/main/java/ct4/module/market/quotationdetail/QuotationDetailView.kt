/*
 * Defines the callbacks the presenter uses to update the quotation detail screen: loading state,
 * errors, the watch icon, snapshot and quote field display, and watch-list changes.
 */
package ct4.module.market.quotationdetail

import androidx.annotation.DrawableRes
import ct4.base.mvp.BaseView
import ct4.common.entity.market.SnapshotBean
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.mvp.WatchlistUpdateView

interface QuotationDetailView:
    BaseView,WatchlistUpdateView{
    /**
     * The empty default body means implementers need not override it.
     */
    fun showLoading() {}

    fun hideLoading()

    fun showError(message:String?)

    fun setWatchIcon(@DrawableRes state:Int)
    fun showSnapshot(quoteFields: List<QuoteFieldBean>, _snapshot: SnapshotBean)
    fun showQuoteFields(quoteFields: List<QuoteFieldBean>)
    fun onWatchAdded(symbol: String)
    fun onWatchRemoved(symbol: String)
    fun updateSnapshot(snapshot: SnapshotBean)

}
