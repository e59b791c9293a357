/*
 * Sends the requests of the earnings report page and hands each parsed result or failure to the
 * presenter. The report and the statements go through RequestUtils.request with query parameters,
 * and the earnings history goes through NumberFormatter.requestMarketData. Each callback parses
 * the body with JsonHelper only when the ReturnModel reports success. The two private statement
 * helpers differ only in the bean they parse and the presenter method they call:
 * StatementDetailBean goes to showStatementDetail and TableTemplateBean to showTableTemplate. No
 * state is kept besides the presenter, so the loaders can be called in any order.
 */
package com.evretra.bls.news.calendarreport.model

import app.calendar.report.CalendarReportPresenter
import app.support2.NumberFormatter
import com.evretra.bls.uilib.entity.calendar.StatementDetailBean
import com.evretra.bls.uilib.entity.market.TableTemplateBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.BlsCallBack
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the earnings report page: the report, the company's earnings history for the charts and
 * its financial statements (US stocks as statement details, Vietnam and Taiwan stocks as tables).
 */
class ImpCalendarReportModel(private val presenter: CalendarReportPresenter) {

    /**
     * Loads the report [id] of market [mainType].
     */
    fun p2mGetCalendarEarningsDetailById(id: String, mainType: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.earningsDetailUrl, 2)
        param.addQuery("id", id)
        param.addQuery("mainType", mainType)
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // An unsuccessful result and a body that JsonHelper turns into null take the same
                // path to showReportError. That path passes the server's message, or "" when there
                // is none.
                val bean = if (returnModel.isSuccess) JsonHelper.fromJson(returnModel.bodyMessage, CalendarReportBean::class.java) else null
                if (bean == null) {
                    presenter.showReportError(returnModel.message ?: "", true)
                    return
                }
                presenter.showReport(bean)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                // Only the message is passed on. isServerError and errCode are dropped, and the
                // flag sent is true on every failure here.
                presenter.showReportError(strErrMsg, true)
            }
        })
    }

    /**
     * Loads the earnings history of [stockId] between [startTime] and [endTime] (0, 0 for all).
     */
    fun p2mGetCalendarEarningsChart(startTime: Long, endTime: Long, stockId: String, mainType: String) {
        NumberFormatter.requestMarketData(startTime, endTime, stockId, mainType, object : BlsCallBack() {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (!returnModel.isSuccess) {
                    // startTime and endTime go back unchanged with every result and error, so the
                    // presenter gets the range that was asked for with its data.
                    presenter.onChartError(returnModel.message ?: "", startTime, endTime, true)
                    return
                }
                // orEmpty turns a null list into an empty one. A missing body therefore reaches
                // onChartData as an empty history, not as an error.
                val list = JsonHelper.fromJsonToList(returnModel.bodyMessage, CalendarReportChartBean::class.java).orEmpty()
                // Points are ordered oldest first. For example, dates 300, 100, 200 arrive as 100,
                // 200, 300, and sortedBy keeps the server order of equal dates.
                presenter.onChartData(list.sortedBy { it.releaseDate }, startTime, endTime)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onChartError(strErrMsg, startTime, endTime, true)
            }
        })
    }

    /**
     * The three US statement loaders differ only in the URL, which is read from the app config at
     * each call. All three go to requestStatement.
     */
    fun p2mGetStatementIncome(stockId: String, type: Int) =
        requestStatement(AppConfigHolder.getInstance().config.urls.statementIncomeUrl, stockId, type)

    fun p2mGetStatementBalance(stockId: String, type: Int) =
        requestStatement(AppConfigHolder.getInstance().config.urls.statementBalanceUrl, stockId, type)

    fun p2mGetStatementCash(stockId: String, type: Int) =
        requestStatement(AppConfigHolder.getInstance().config.urls.statementCashUrl, stockId, type)

    /**
     * These three loaders use requestTable, so their results reach showTableTemplate instead of
     * showStatementDetail.
     */
    fun p2mGetViStatementIncome(stockId: String, type: Int) =
        requestTable(AppConfigHolder.getInstance().config.urls.viStatementIncomeUrl, stockId, type)

    fun p2mGetViStatementBalance(stockId: String, type: Int) =
        requestTable(AppConfigHolder.getInstance().config.urls.viStatementBalanceUrl, stockId, type)

    fun p2mGetStatementCashCommon(stockId: String, type: Int) =
        requestTable(AppConfigHolder.getInstance().config.urls.statementCashCommonUrl, stockId, type)

    /**
     * A statement of a US stock, by report [type] (annual or quarterly).
     */
    private fun requestStatement(url: String, stockId: String, type: Int) {
        val param = HttpRequestParam(url, 2)
        param.addQuery("stockId", stockId)
        // The report type is sent as its decimal text; for example, 4 becomes "4".
        param.addQuery("type", type.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                val bean = if (returnModel.isSuccess) JsonHelper.fromJson(returnModel.bodyMessage, StatementDetailBean::class.java) else null
                if (bean == null) {
                    // Failures of every statement kind share showError. The call carries no sign
                    // of which statement failed.
                    presenter.showError(returnModel.message ?: "", true)
                    return
                }
                presenter.showStatementDetail(bean)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.showError(strErrMsg, true)
            }
        })
    }

    /**
     * A statement of a Vietnam or Taiwan stock as a table, by report [type].
     */
    private fun requestTable(url: String, stockId: String, type: Int) {
        val param = HttpRequestParam(url, 2)
        param.addQuery("stockId", stockId)
        param.addQuery("type", type.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                val bean = if (returnModel.isSuccess) JsonHelper.fromJson(returnModel.bodyMessage, TableTemplateBean::class.java) else null
                if (bean == null) {
                    presenter.showError(returnModel.message ?: "", true)
                    return
                }
                presenter.showTableTemplate(bean)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.showError(strErrMsg, true)
            }
        })
    }
}
