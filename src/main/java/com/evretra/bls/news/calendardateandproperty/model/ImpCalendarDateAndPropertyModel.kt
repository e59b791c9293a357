/*
 * Both filter lists go through one load path, a request to a configured URL whose JSON list
 * replaces the presenter's beans. After that the presenter applies its selection and gets a
 * success result, and the activity shows the list. Failures only report their message through
 * onDataResult.
 */
package com.evretra.bls.news.calendardateandproperty.model

import calendar.CalendarDatePresenter
import com.evretra.bls.news.calendardateandproperty.entity.SelectBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the options of the calendar category filter or of the attribute filter.
 */
class ImpCalendarDateAndPropertyModel(private val presenter: CalendarDatePresenter) {

    fun p2mGetCategory() = load(AppConfigHolder.getInstance().config.calendarUrls.economicsCategoryUrl)

    fun p2mGetAttribute() = load(AppConfigHolder.getInstance().config.calendarUrls.economicsAttributeUrl)

    private fun load(url: String) {
        RequestUtils.request(HttpRequestParam(url, 2), null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // A response that arrives after the presenter has detached is dropped, so no view
                // is touched.
                if (!presenter.isAttached) return
                if (!returnModel.isSuccess) {
                    presenter.onDataResult(returnModel.message ?: "", false)
                    return
                }
                // A null parse gives an empty list rather than a failure, so an empty or
                // unparsable body still counts as a success.
                val list = ArrayList(JsonHelper.fromJsonToList(returnModel.bodyMessage, SelectBean::class.java).orEmpty())
                presenter.beans = list
                presenter.applySelection()
                presenter.onDataResult("", true)
                // firstLoad is cleared only on success; a failed load leaves it set.
                presenter.firstLoad = false
                presenter.activity.showItems(list)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                if (!presenter.isAttached) return
                presenter.onDataResult(strErrMsg, false)
            }
        })
    }
}
