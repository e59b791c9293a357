/*
 * Serves the calendar detail screen's network calls. Each call gets NewsApi from ServiceManager
 * for the current environment's base URL and wraps the result in ReturnModel. The kline call
 * merges both sides of a two-way response into one StockKLineBean. The chart and hot-stock calls
 * parse a JSON list body only on complete success; otherwise they pass back code, message and
 * subCode without data.
 */
package app.module.news.calendar.detail

import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.news.CalendarBean
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import ct4.module.news.common.bean.calendar.KlineByBothwayBean
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import ct4.module.news.common.bean.calendar.MarketStockBaseBean
import env.EnvHolder
import json.JsonHelper
import network.ServiceManager
import newsapi.NewsApi
import util.toModelWithBody
import java.util.Date

class CalendarDetailModel : Contract.ICalendarDetailModel {

    /**
     * The calendar id is narrowed with toInt before it is sent with website and fromType.
     */
    override suspend fun p2mGetExplain(calendarBean: CalendarBean): ReturnModel<CalendarDetailBean> = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
        .getNewsCalendarDetailByUnscramble(calendarBean.calendarId.toInt(), calendarBean.website, calendarBean.fromType)
        .toModelWithBody(CalendarDetailBean::class.java)

    override suspend fun p2mGetKlineByRange(req: MarketKlineByBothWayReqBean): ReturnModel<StockKLineBean> = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
        .postKlineByBothway(req)
        .toModelWithBody(KlineByBothwayBean::class.java).let {
            // Forward bars are appended before backward bars, so every series keeps that order.
            // When both sides are present, precision ends up as the backward side's value.
            val stockbean = StockKLineBean()
            val bean = it.bodyMessage
            // A body is attached only when at least one side exists. A missing body, or one with
            // neither side, returns the status fields with no data.
            if (bean != null && (bean.backwardNKline != null || bean.forwardNKline != null)) {
                bean.forwardNKline?.let {
                    stockbean.opens.addAll(it.o)
                    stockbean.highs.addAll(it.h)
                    stockbean.lows.addAll(it.l)
                    stockbean.closes.addAll(it.c)
                    // t holds seconds, scaled to milliseconds for Date; for example, 60 becomes
                    // 60000 ms.
                    stockbean.dates.addAll(it.t.map { Date(it.toLong()*1000) })
                    stockbean.precision = it.precision
                }
                bean.backwardNKline?.let {
                    stockbean.opens.addAll(it.o)
                    stockbean.highs.addAll(it.h)
                    stockbean.lows.addAll(it.l)
                    stockbean.closes.addAll(it.c)
                    stockbean.dates.addAll(it.t.map { Date(it.toLong()*1000) })
                    stockbean.precision = it.precision
                }
                ReturnModel(it.code, it.message, it.subCode, stockbean)
            } else {
                ReturnModel(it.code, it.message, it.subCode)
            }
        }

    override suspend fun getNewsCalendarChart(unscrambleId: String, startDate: Long, endDate: Long, website: Int?): ReturnModel<List<CalendarHistoryBean>> = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
        .getNewsCalendarChart(unscrambleId, startDate, endDate, website).let {
            // If the response is null, the code falls back to 0 and the message and subCode are
            // null.
            if (it != null && it.completeSuccess) {
                ReturnModel(it.code, it.message, it.subCode, JsonHelper.fromJsonToList(it.bodyMessage, CalendarHistoryBean::class.java))
            } else {
                ReturnModel(it?.code ?: 0, it?.message, it?.subCode)
            }
        }

    override suspend fun getHotStocksCalendar(): ReturnModel<List<MarketStockBaseBean>> = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
        .getHotStocksCalendar().let {
            // This uses the same success check and fallback as the chart call.
            if (it != null && it.completeSuccess) {
                ReturnModel(it.code, it.message, it.subCode, JsonHelper.fromJsonToList(it.bodyMessage, MarketStockBaseBean::class.java))
            } else {
                ReturnModel(it?.code ?: 0, it?.message, it?.subCode)
            }
        }
}
