package com.evretra.bls.news.calendarEvent.model

import callback.ChartHolder
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder

/**
 * Requests of the event detail screen: the event (GET calendarEventDetailUrl, calendarId) and a
 * page of its AI news for one release date (GET aiNewsByCalendarEventUrl, baseId + date in ms +
 * pageIndex). Bodies go to [holder]; a failure goes to its onError.
 */
class CalendarEventDetailModel(private val holder: ChartHolder) {

    fun p2mGetEventDetail(calendarId: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.calendarEventDetailUrl, 2)
        param.addQuery("calendarId", calendarId)
        RequestUtils.request(param, null, Answer { holder.onEventDetailLoaded(it) })
    }

    fun p2mGetAiNewsPageByCalendarEvent(baseId: String, date: Long, page: Int) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.aiNewsByCalendarEventUrl, 2)
        param.addQuery("baseId", baseId)
        param.addQuery("date", date.toString())
        param.addQuery("pageIndex", page.toString())
        param.addQuery("pageSize", PAGE_SIZE.toString())
        RequestUtils.request(param, null, Answer { holder.onAiNewsLoaded(it) })
    }

    private inner class Answer(private val onBody: (String?) -> Unit) : CallBack {
        override fun onSuccess(returnModel: ReturnModel) {
            if (returnModel.isSuccess) onBody(returnModel.bodyMessage) else holder.onError(returnModel.message)
        }

        override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) = holder.onError(strErrMsg)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
