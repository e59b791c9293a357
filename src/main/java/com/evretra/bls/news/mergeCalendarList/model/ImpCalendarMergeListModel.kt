package com.evretra.bls.news.mergeCalendarList.model

import aop.advice2.AppUtils
import com.evretra.bls.news.mergeCalendarList.presenter.ImpCalendarMergeListPresenter
import com.evretra.bls.uilib.api.ExtHttpParams
import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import config.AppConfigHolder
import ct4.module.news.common.bean.calendar.CalendarFilter
import json.JsonHelper
/**
 * Loads the merged calendar (data releases, events and holidays) of a time window, limited by the
 * stored calendar filter.
 */
class ImpCalendarMergeListModel(private val presenter: ImpCalendarMergeListPresenter) {

    /** The filter read by the last [p2mGetFilter]; null while none is stored. */
    var filter: CalendarFilter? = null
        private set

    /**
     * Reads the calendar filter stored under SP_NAME_NEWS / CALENDAR_FILTER.
     */
    fun p2mGetFilter(): CalendarFilter? {
        val json = AppUtils.getContext().getSharedPreferences("SP_NAME_NEWS", 0).getString("CALENDAR_FILTER", null)
        filter = if (json.isNullOrEmpty()) null else try {
            JsonHelper.gson.fromJson(json, CalendarFilter::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return filter
    }

    /**
     * The symbol chosen for the release [calendarId] before, as the event the symbol picker
     * starts from.
     */
    fun p2mGetPlat(calendarId: String): PlatSelectEvent =
        PlatSelectEvent(CalendarVarietiesCacheBean.getCalendarVarieties(calendarId), -1)

    /**
     * Loads the rows between [startTime] and [endTime]; [isRefresh] replaces the list, otherwise
     * the rows are added below it.
     */
    fun p2mGetData(startTime: Long, endTime: Long, isRefresh: Boolean) {
        val params = ExtHttpParams(AppConfigHolder.getInstance().config.calendar.mergeCalendarListUrl, 2)
        params.addQuery("startTimestamp", "$startTime")
        params.addQuery("endTimestamp", "$endTime")
        params.addQuery("hasDefaultInfo", "1")
        filter?.let { f ->
            params.putSameKeyQueryMap("countryIdList", f.countryIds.orEmpty().filterNotNull().map { it.toString() }.toMutableList())
            params.putSameKeyQueryMap("categoryIdList", f.categoryIds.orEmpty().filterNotNull().map { it.toString() }.toMutableList())
            params.putSameKeyQueryMap("attributeIdList", f.attributeIds.orEmpty().filterNotNull().map { it.toString() }.toMutableList())
        }
        RequestUtils.request(params, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess && !returnModel.bodyMessage.isNullOrEmpty()) {
                    presenter.onCalendarDataLoaded(returnModel.bodyMessage, startTime, endTime, isRefresh)
                } else if (returnModel.isSuccess) {
                    presenter.onLoadEmptyResult(returnModel.message ?: "", startTime, endTime, isRefresh)
                } else {
                    presenter.onRefreshResult(false, returnModel.message ?: "", isRefresh, startTime, endTime)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onRefreshResult(true, strErrMsg, isRefresh, startTime, endTime)
            }
        })
    }
}
