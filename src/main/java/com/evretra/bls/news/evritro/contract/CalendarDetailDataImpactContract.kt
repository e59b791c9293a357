package com.evretra.bls.news.evritro.contract

import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.commonlib.net.ReturnModel

/**
 * Contract of the data impact part of the calendar detail pages.
 */
interface CalendarDetailDataImpactContract {

    /**
     * The requests of the data impact part; the suspending ones give null on failure.
     */
    interface Model {
        suspend fun p2mGetCalendarEarningChart(stockId: String, mainType: String): ReturnModel?

        suspend fun p2mGetHotSymbolList(): ReturnModel?

        suspend fun p2mGetNewsCalendarChart(unscrambleId: String?): ReturnModel?

        suspend fun p2mPostKlineByRange(marketType: String?, symbol: String?, startTime: Long, endTime: Long): ReturnModel?

        fun p2mGetFinancialDataDownsUpsData(fbId: String, marketType: String?, stockId: String?, periodBean: CalendarPeriodBean)

        fun p2mGetFinancialReportDownsUpsData(marketType: String?, stockId: String?, periodBean: CalendarPeriodBean)
    }
}
