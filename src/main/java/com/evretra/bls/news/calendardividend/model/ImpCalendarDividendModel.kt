/*
 * Each loader builds a request to one configured URL with its id query parameters and hands it to
 * the shared request helper. The helper routes a successful body to a loader-specific
 * parse-and-show callback and any failure message to a loader-specific failure callback. The
 * detail load reports failure through setItemChecked, the statistics loads through showMessage and
 * the history loads through showTitle.
 */
package com.evretra.bls.news.calendardividend.model

import app.calendar.dividend.CalendarDividendPresenter
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the dividend detail page: the dividend, the stock's dividend statistics for the chart and
 * its past dividends. US stocks use the plain endpoints, Vietnam and Taiwan stocks the common ones.
 */
class ImpCalendarDividendModel(private val presenter: CalendarDividendPresenter) {

    fun p2mGetCalendarDividendDetailById(id: String, mainType: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.dividendDetailUrl, 2)
        param.addQuery("id", id)
        param.addQuery("mainType", mainType)
        // A failed request passes its message to setItemChecked, while an unparsable body passes
        // an empty string; both cases call it with false.
        request(param, { presenter.setItemChecked(it, false) }) { body ->
            val bean = JsonHelper.fromJson(body, DividendDetailBean::class.java)
            if (bean == null) presenter.setItemChecked("", false) else presenter.showDetail(bean)
        }
    }

    fun p2mGetFinancialShareBonus(stockId: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.financialShareBonusUrl, 2)
        param.addQuery("stockId", stockId)
        // The parse result goes straight to showShareBonus, so a body that fails to parse can
        // reach it as null.
        request(param, { presenter.showMessage(it) }) { body ->
            presenter.showShareBonus(JsonHelper.fromJson(body, FinancialShareBonusBean::class.java))
        }
    }

    fun p2mGetFinancialShareBonusCommon(stockId: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.financialShareBonusCommonUrl, 2)
        param.addQuery("stockId", stockId)
        // Works like the US statistics load, but the body is parsed as a ready-made chart layout
        // for showChart.
        request(param, { presenter.showMessage(it) }) { body ->
            presenter.showChart(JsonHelper.fromJson(body, DividendChartBean::class.java))
        }
    }

    fun p2mGetDistShareBonus(stockId: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.distShareBonusUrl, 2)
        param.addQuery("stockId", stockId)
        // A null parse becomes an empty list, so showHistory gets a list even for a bad body.
        request(param, { presenter.showTitle(it) }) { body ->
            presenter.showHistory(JsonHelper.fromJsonToList(body, DividendHistoryBean::class.java).orEmpty())
        }
    }

    fun p2mGetDistShareBonusCommon(stockId: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.distShareBonusCommonUrl, 2)
        param.addQuery("stockId", stockId)
        request(param, { presenter.showTitle(it) }) { body ->
            presenter.showDetailVi(JsonHelper.fromJson(body, DividendDetailViBean::class.java))
        }
    }

    /**
     * A server-side failure carries returnModel.message, empty when null, and a transport error
     * carries strErrMsg. Callers get both through the same onFailure and cannot tell them apart.
     */
    private fun request(param: HttpRequestParam, onFailure: (String) -> Unit, onBody: (String?) -> Unit) {
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) onBody(returnModel.bodyMessage) else onFailure(returnModel.message ?: "")
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                onFailure(strErrMsg)
            }
        })
    }
}
