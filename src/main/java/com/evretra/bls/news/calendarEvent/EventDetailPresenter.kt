package com.evretra.bls.news.calendarEvent

import com.evretra.bls.news.calendarEvent.bean.AiNewsPageByCalendarEventBeanPageBean
import com.evretra.bls.news.calendarEvent.bean.CalendarEventDetailBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the event detail (GET calendarEventDetailUrl, calendarId) and its AI news, a page at a
 * time per release date (GET aiNewsByCalendarEventUrl, baseId + date in ms + pageIndex).
 * Answers that arrive after the screen closed are dropped.
 */
class EventDetailPresenter(val activity: CalendarEventDetailActivity) {

    /** The AI news page last asked for. */
    var page = 1
        private set

    /** Bumped on every reset so an answer for an earlier date is not shown under a new one. */
    private var generation = 0

    fun loadEventDetail(calendarId: String) {
        activity.showLoading(true)
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.calendarEventDetailUrl, 2)
        param.addQuery("calendarId", calendarId)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (activity.isFinishing) return
                activity.showLoading(false)
                val bean = if (returnModel.isSuccess) parse(returnModel.bodyMessage) else null
                if (bean == null) {
                    activity.showError(returnModel.message)
                } else {
                    activity.showEventDetail(bean)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                if (activity.isFinishing) return
                activity.showLoading(false)
                activity.showError(strErrMsg)
            }
        })
    }

    private fun parse(json: String?): CalendarEventDetailBean? = try {
        if (json.isNullOrBlank()) null else JsonHelper.Gson2.fromJson(json, CalendarEventDetailBean::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * Asks for AI news of the release at [date] (ms): [reset] starts again at page 1, otherwise
     * the next page follows.
     */
    fun loadAiNews(date: Long, reset: Boolean, baseId: String) {
        if (reset) {
            page = 1
            generation++
        } else {
            page++
        }
        val requestedPage = page
        val requestedGeneration = generation
        activity.newsCursor = date
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.aiNewsByCalendarEventUrl, 2)
        param.addQuery("baseId", baseId)
        param.addQuery("date", date.toString())
        param.addQuery("pageIndex", requestedPage.toString())
        param.addQuery("pageSize", PAGE_SIZE.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (activity.isFinishing || requestedGeneration != generation) return
                val pageBean = if (returnModel.isSuccess) {
                    try {
                        JsonHelper.Gson2.fromJson(returnModel.bodyMessage, AiNewsPageByCalendarEventBeanPageBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                } else null
                activity.showAiNewsPage(requestedPage, pageBean)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                if (activity.isFinishing || requestedGeneration != generation) return
                // The page did not arrive, so the next attempt asks for it again.
                if (!reset) page--
                activity.showAiNewsPage(requestedPage, null)
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
