/*
 * Requests candles around an event and always answers the listener once per request. It answers
 * with the parsed bean, or with null if anything goes wrong.
 */
package com.evretra.bls.news.calendartab.eventeffect

import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import com.evretra.bls.uilib.entity.market.MarketKlineByBothWayReturnBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the candles on both sides of an event (POST klineByBothwayUrl with the request bean as
 * JSON) and hands them, or null on failure, to [listener] with the event time.
 */
class NewsEventEffectChartModel(private val listener: EventEffectDataListener) {

    fun p2mGetData(req: MarketKlineByBothWayReqBean, eventTime: Long) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.klineByBothwayUrl, 1)
        param.addBody(JsonHelper.toJson(req))
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // An unsuccessful reply or a blank body yields null without parsing.
                val bean = if (returnModel.isSuccess && !returnModel.bodyMessage.isNullOrBlank()) {
                    // A body that fails to parse also becomes null, so the listener is still
                    // called.
                    try {
                        JsonHelper.fromJson(returnModel.bodyMessage, MarketKlineByBothWayReturnBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                } else null
                listener.onKlineLoaded(eventTime, bean)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                // Transport errors carry no detail to the listener, only null for this eventTime.
                listener.onKlineLoaded(eventTime, null)
            }
        })
    }
}
