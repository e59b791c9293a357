/*
 * Declares what a calendar detail screen must show when told: the event detail, a stock name, a
 * loading state, an option picker, K-line data and its marker, a time range, chart lines and an
 * empty state.
 */
package app.module.news.calendar.detail

import ct4.base.mvp.BaseView
import ct4.common.entity.chart.StockKLineBean
import ct4.module.news.common.bean.calendar.CalendarDetailBean

interface CalendarDetailView: BaseView {
    fun showCalendarDetail(calendarDetailBean: CalendarDetailBean)

    fun setStockName(stockName: String)

    fun showLoading()

    fun hideLoading()

    /**
     * 显示选项选择器
     */
    fun showSpinnerOptions(options: ArrayList<*>, currentSelectedIndex: Int)

    /**
     * 选中选项
     */
    fun selectOption(optionId: Long)

    /**
     * 显示K线数据
     */
    fun showStockKLine(stockKLine: StockKLineBean)

    /**
     * 更新时间范围
     */
    fun updateTimeRange(startTime: Long, endTime: Long)

    /**
     * 显示图表数据
     */
    fun showChartData(startTime: Long, lineData: ArrayList<*>)

    fun showEmptyView()

    /**
     * 显示K线悬浮框信息
     */
    fun showKLineMarker(stockKLine: StockKLineBean)

    /**
     * Takes the same bean as showStockKLine and showKLineMarker; which part of it each one shows
     * is left to the view.
     */
    fun showStockKLineInfo(stockKLine: StockKLineBean)
}
