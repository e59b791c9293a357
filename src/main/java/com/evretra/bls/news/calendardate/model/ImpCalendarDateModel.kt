/*
 * Issues the three requests of the data detail page and passes each result or error to the
 * presenter. Each of the three calls stands alone, so they can run in any order. A failure from
 * the server and a network error both go to the same presenter callback for that request.
 */
package com.evretra.bls.news.calendardate.model

import aop.advice2.AppUtils
import calendardate.CalendarDatePresenter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.entity.CalendarExplainBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import json.JsonHelper

/**
 * Loads what the data detail page shows: the reading of the item, its past releases and the
 * related items. Results go to the presenter.
 */
class ImpCalendarDateModel(private val presenter: CalendarDatePresenter) {

    /**
     * Loads the releases of [unscrambleId] between [startTime] and [endTime] (0 for all).
     */
    fun p2vQueryData(startTime: Long, endTime: Long, website: Int, unscrambleId: String?) {
        // A network error and a reply that is not a success both go to onHistoryError with false.
        AppUtils.requestUnscrambleRecords(unscrambleId, startTime, endTime, website, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (!returnModel.isSuccess) {
                    presenter.onHistoryError(returnModel.message ?: "", false)
                    return
                }
                // A null or unparsable body gives an empty history and not an error.
                val list = JsonHelper.fromJsonToList(returnModel.bodyMessage, CalendarHistoryBean::class.java).orEmpty()
                // The list is sorted by releasedDate, oldest first, before it reaches the
                // presenter, so the presenter gets releases in time order whatever order the
                // server used.
                presenter.onHistoryData(list.sortedBy { it.releasedDate })
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onHistoryError(strErrMsg, false)
            }
        })
    }

    /**
     * Loads the reading of the item.
     */
    fun p2mGetCalendarDetail(bean: CalendarDataBean) {
        AppUtils.requestCalendarEvents(bean.calendarId, bean.website, bean.fromType, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // A reply that is not a success skips parsing and leaves explain null, so it takes
                // the same error path as a body that fails to parse.
                val explain = if (returnModel.isSuccess) {
                    JsonHelper.fromJson(returnModel.bodyMessage, CalendarExplainBean::class.java)
                } else null
                if (explain == null) {
                    // The second argument is true only when the request succeeded but no reading
                    // could be parsed. A reply that is not a success and a network error both pass
                    // false.
                    presenter.onExplainError(returnModel.message ?: "", returnModel.isSuccess)
                    return
                }
                presenter.onExplainData(explain)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onExplainError(strErrMsg, false)
            }
        })
    }

    /**
     * Loads the items related to [calendarId].
     */
    fun p2mGetRefCalendarListById(calendarId: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.api.refCalendarListUrl, 2)
        param.addQuery("calendarId", calendarId)
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (!returnModel.isSuccess) {
                    presenter.onMessage(returnModel.message ?: "")
                    return
                }
                // A null or unparsable body gives an empty list. The presenter receives a mutable
                // copy of the result.
                val list = JsonHelper.fromJsonToList(returnModel.bodyMessage, CalendarIndicatorBean::class.java).orEmpty()
                presenter.onIndicatorList(list.toMutableList())
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                // Network errors and replies that are not a success both reach the presenter only
                // as a message string.
                presenter.onMessage(strErrMsg)
            }
        })
    }
}
