/*
 * Reacts to a picked stock by showing its name and recording its symbol for the current calendar
 * in CalmeRixHelper.calendarSymbolMap. It then stops a K-line job that is still active and reloads
 * K-line data for that stock over the presenter's current klineTime.
 */
package app.module.news.calendar.detail

import ct4.module.news.common.bean.calendar.MarketStockBaseBean
import ct4.module.news.common.helper.CalmeRixHelper

/**
 * 股票选择回调处理器
 * 当用户选择新股票时，更新UI并重新加载K线数据
 */
class StockSelectHandler(private val activity: CalendarDetailActivity) : (MarketStockBaseBean) -> Unit {
    override fun invoke(stock: MarketStockBaseBean) {
        activity.setStockName(stock.stockName)
        val presenter = activity.presenter
        // Throws if the presenter has no calendar yet, so this must only run once a calendar is
        // set.
        val calendarId = presenter.calendar!!.calendarId
        val symbol = stock.symbol
        CalmeRixHelper.calendarSymbolMap[calendarId] = symbol
        presenter.klineJob?.takeIf { it.isActive }?.let { 
            it.cancel()
            presenter.klineJob = null
        }
        presenter.loadKlineByRange(presenter.klineTime, stock)
    }
}
