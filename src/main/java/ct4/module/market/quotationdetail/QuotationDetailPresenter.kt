/*
 * Drives the quotation detail screen by setting the watch icon, toggling the watch state and
 * loading a quote snapshot for the current stock. Each action runs inside launchWithCatch and
 * reports through the nullable view, so callbacks are skipped while no view is attached. Before
 * v2pGetSnapshot runs, stock and quoteFieldList must be assigned, and the latter is lateinit.
 */
package ct4.module.market.quotationdetail

import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.StockBean
import ct4.common.entity.market.StockParam
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.common.bean.QuoteFieldBean

class QuotationDetailPresenter:
    CT4BasePresenter<QuotationDetailView>(){

    fun v2pParseBundle(){
        launchWithCatch({
            val isOptional = isWatchOptional()
            view?.setWatchIcon(
                if (isOptional) R.drawable.common_ic_remove_watchlist else R.drawable.common_ic_add
            )
        },{

        })
    }

    var selectedIndex:Int? = null
    var stock:StockBean? = null

    val stockBean: StockBean?
        get() = stock

    fun v2pChangeWatchOptionalState(){
        launchWithCatch({
            // With no stock set, the launched block returns without telling the view anything.
            val bean = stock ?: return@launchWithCatch
            // isWatchOptional returns false, so this branch currently always reports the symbol as
            // added.
            if(!isWatchOptional()){
                view?.onWatchAdded(bean.symbol)
            }else{
                view?.onWatchRemoved(bean.symbol)
            }
        },{

        })
    }

    // 自选状态查询，目前固定返回未自选
    private suspend fun isWatchOptional(): Boolean = false

    val model:QuotationDetailModel = QuotationDetailModel()

    //////////////////////////////////////////////////////////////////////////////
//////// m 数据层
    var snapshot: SnapshotBean? = null

    /**
     * 计算展示列表
     */
    lateinit var quoteFieldList:List<QuoteFieldBean>

    fun v2pGetSnapshot(){
        // A null stock skips the request entirely, and no error is shown.
        stock?.let {
            launchWithCatch({
                // Fields with id -1 are excluded from the request; for example, ids [5, -1, 9]
                // become [5, 9].
                val fieldIds = quoteFieldList.asSequence()
                    .filter { field -> field.id != -1 }
                    .map { field -> field.id }
                    .toList()
                // 固定请求的行情字段加上展示列表中的字段
                val result = model.getSnapshot(
                    StockParam(it.marketId, it.symbol),
                    listOf(46, 42, 6, 37, 51) + fieldIds
                )
                // The fixed ids are concatenated without removing duplicates, so a field id
                // already in the fixed list is requested twice.
                if (result.completeSuccess) {
                    // The body is post-processed by calcRealData before being stored; a null body
                    // leaves snapshot null and nothing is shown.
                    snapshot = result.bodyMessage?.apply { calcRealData() }
                    snapshot?.let { data ->
                        view?.showSnapshot(quoteFieldList, data)
                    }
                } else {
                    // A failed result surfaces its own message, while a thrown exception surfaces
                    // the exception's message.
                    view?.showError(result.message)
                }
            },{ e ->
                view?.showError(e.message)
            })
        }
    }
}
