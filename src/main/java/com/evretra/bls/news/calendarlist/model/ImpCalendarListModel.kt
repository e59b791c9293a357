/*
 * The filter is read as JSON from shared preferences, and each day's list is cached as raw text
 * under its date key in a separate preferences file. p2mGetData turns a day into a timestamp range
 * from local midnight to the next midnight minus 1 ms and adds the presenter's filter ids as
 * repeated query keys. It sends the body to handleCalendarData or the failure message to
 * refreshCalendar, each with the market flag read when the request started.
 */
package com.evretra.bls.news.calendarlist.model

import android.content.Context
import aop.advice2.AppUtils
import com.evretra.bls.news.calendarlist.interfaces.CalendarListMVP
import com.evretra.bls.news.calendarlist.presenter.ImpCalendarListPresenter
import com.evretra.bls.uilib.api.ExtHttpParams
import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import config.AppConfigHolder
import ct4.module.news.common.bean.calendar.CalendarFilter
import json.JsonHelper
import java.util.Calendar

/**
 * Loads the data releases of one day, limited by the stored calendar filter, and keeps each day's
 * list for the next start.
 */
class ImpCalendarListModel(private val presenter: ImpCalendarListPresenter) : CalendarListMVP.IModel {

    private fun prefs(name: String) = AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun p2mGetFilter(): CalendarFilter? {
        val json = prefs("SP_NAME_NEWS").getString("CALENDAR_FILTER", null)
        // No stored filter and a stored JSON that fails to parse both give null.
        if (json.isNullOrEmpty()) return null
        return try {
            JsonHelper.gson.fromJson(json, CalendarFilter::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun p2mGetPlat(calendarId: String): PlatSelectEvent =
        PlatSelectEvent(CalendarVarietiesCacheBean.getCalendarVarieties(calendarId), -1)

    /**
     * Keys are the date strings passed in, so each day has one entry that a later save overwrites.
     */
    override fun p2mGetFromCache(date: String): String? = prefs(CACHE_NAME).getString(date, null)

    override fun p2mSaveCalendar(date: String, data: String) {
        prefs(CACHE_NAME).edit().putString(date, data).apply()
    }

    override fun p2mGetData(calendar: Calendar?) {
        // The Calendar passed in is cloned so its fields stay as they were; null means today.
        val day = (calendar?.clone() as? Calendar) ?: Calendar.getInstance()
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val start = day.timeInMillis
        // The end is start plus one day minus 1 ms, so a start of 0 gives an end of 86399999.
        val end = start + DAY_MILLIS - 1
        // Read before the request so the reply is handled for the mode the request was made in.
        val isMarket = presenter.fragment.isMarket
        val params = ExtHttpParams(AppConfigHolder.getInstance().config.urls.calendarList, 2)
        params.addQuery("startTimestamp", "$start")
        params.addQuery("endTimestamp", "$end")
        params.addQuery("hasDefaultInfo", "1")
        // Uses the presenter's filter, not the one p2mGetFilter reads. With no filter, no id lists
        // are sent, and null ids inside a list are dropped.
        presenter.filter?.let { f ->
            params.putSameKeyQueryMap("countryIdList", f.countryIds.orEmpty().filterNotNull().map { it.toString() }.toMutableList())
            params.putSameKeyQueryMap("categoryIdList", f.categoryIds.orEmpty().filterNotNull().map { it.toString() }.toMutableList())
            params.putSameKeyQueryMap("attributeIdList", f.attributeIds.orEmpty().filterNotNull().map { it.toString() }.toMutableList())
        }
        RequestUtils.request(params, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // A successful reply with an empty body takes the failure path and carries
                // returnModel.message.
                if (returnModel.isSuccess && !returnModel.bodyMessage.isNullOrEmpty()) {
                    presenter.handleCalendarData(returnModel.bodyMessage, isMarket)
                } else {
                    presenter.refreshCalendar(returnModel.message, isMarket)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.refreshCalendar(strErrMsg, isMarket)
            }
        })
    }

    companion object {
        private const val CACHE_NAME = "news_calendar_day_cache"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
