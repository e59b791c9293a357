/*
 * Declares the model half of the calendar detail contract. It has suspend calls for explain text,
 * two-way kline data, history chart points between a start and end date, and the hot stock list.
 * Each call returns its data wrapped in ReturnModel.
 */
package app.module.news.calendar.detail

import ct4.base.mvp.IBaseModel
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.news.CalendarBean
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import ct4.module.news.common.bean.calendar.MarketStockBaseBean

interface Contract {

    interface ICalendarDetailModel: IBaseModel {
        /**获取日历详情解读*/
        suspend fun p2mGetExplain(calendarBean: CalendarBean): ReturnModel<CalendarDetailBean>

        /**获取详情K线*/
        suspend fun p2mGetKlineByRange(req: MarketKlineByBothWayReqBean): ReturnModel<StockKLineBean>

        /**获取日历历史图表数据*/
        suspend fun getNewsCalendarChart(
            unscrambleId: String,
            startDate: Long,
            endDate: Long,
            website: Int?
        ): ReturnModel<List<CalendarHistoryBean>>

        /** 公司热度榜单 **/
        suspend fun getHotStocksCalendar(): ReturnModel<List<MarketStockBaseBean>>
    }
}
