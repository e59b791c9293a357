/*
 * Wraps callback-based network requests for the calendar data-impact screen. Most of them are
 * exposed as suspend functions, and the rest are fire-and-forget calls. Each suspend method turns
 * its callback into a single resume and maps any error to a null result, so callers check for null
 * instead of catching exceptions. The kline range request can be cancelled and resumes only while
 * the presenter reports that it is attached. The two downs/ups methods share one private request
 * builder, which pushes a successful result back into the presenter instead of returning it.
 */
package com.evretra.bls.news.evritro.model

import app.support2.NumberFormatter
import aop.advice2.AppUtils
import com.evretra.bls.news.evritro.contract.CalendarDetailDataImpactContract.Model
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.utils.toJson2
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack
import com.evretra.commonlib.net.BlsCallBack
import com.galvenia.common.utils.DateFormatter
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import com.evretra.bls.news.evritro.presenter.ImpCalendarDetailDataImpactPresenter
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Keeps the presenter so callbacks can check whether it is attached and can deliver downs/ups
 * results to it.
 */
class ImpCalendarDetailDataImpactModel constructor(private val iPresenter: ImpCalendarDetailDataImpactPresenter):
    Model {
    override suspend fun p2mGetCalendarEarningChart(
        stockId: String,
        mainType: String
    ): ReturnModel? {
        // Each callback branch resumes once, and an error becomes a null result rather than a
        // thrown exception.
        return suspendCoroutine { continuation ->
            NumberFormatter.requestMarketData(
                0,
                0,
                stockId,
                mainType,
                object : BlsCallBack() {
                    override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                        continuation.resume(null)
                    }

                    override fun onSuccess(returnModel: ReturnModel?) {
                        continuation.resume(returnModel)
                    }
                }
            )
        }
    }

    override suspend fun p2mGetHotSymbolList(): ReturnModel? {
        return suspendCoroutine { continuation ->
            val httpRequestParam =
                HttpRequestParam(AppConfigHolder.getInstance().config.urls.hotSymbolListUrl, 2)
            RequestUtils.request(httpRequestParam, null, object : SimpleCallBack() {
                override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                    continuation.resume(null)
                }

                override fun onSuccess(returnModel: ReturnModel?) {
                    continuation.resume(returnModel)
                }
            })
        }
    }

    /**
     * unscrambleId may be null and is forwarded unchanged, and the three numeric arguments are
     * fixed.
     */
    override suspend fun p2mGetNewsCalendarChart(unscrambleId: String?): ReturnModel? {
        return suspendCoroutine { continuation ->
            AppUtils.requestUnscrambleRecords(
                unscrambleId,
                1,
                1,
                0,
                object : SimpleCallBack() {
                    override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                        continuation.resume(null)
                    }

                    override fun onSuccess(returnModel: ReturnModel?) {
                        continuation.resume(returnModel)
                    }
                }
            )
        }
    }

    override suspend fun p2mPostKlineByRange(
        marketType: String?,
        symbol: String?,
        startTime: Long,
        endTime: Long
    ): ReturnModel? {
        // Both dates are formatted as yyyyMMdd in the device's default time zone, so the time of
        // day is dropped and the day depends on the zone. For example, a startTime of 0 gives
        // 19700101 in UTC but 19691231 in a zone behind UTC.
        val dateFormatter = DateFormatter
        // The startTime and endTime keys of the body are always 0; the range is carried only by
        // the two date strings.
        val jSONObject = mapOf(
            "marketType" to marketType,
            "symbol" to symbol,
            "period" to 2,
            "periodNum" to 1,
            "startDate" to dateFormatter.getDateFormat("yyyyMMdd", TimeZone.getDefault())
                .format(Date(startTime)),
            "startTime" to 0,
            "endDate" to dateFormatter.getDateFormat("yyyyMMdd", TimeZone.getDefault())
                .format(Date(endTime)),
            "endTime" to 0
        )
        // The caller can cancel this wait. If the presenter is detached when the callback fires,
        // nothing resumes the continuation, so the caller stays suspended until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val body = jSONObject.toJson2()
            // The result is only delivered while the view is still attached
            val simpleCallback = object : SimpleCallBack() {
                override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                    if (iPresenter.isAttached()) {
                        continuation.resume(null)
                    }
                }

                override fun onSuccess(returnModel: ReturnModel?) {
                    if (iPresenter.isAttached()) {
                        continuation.resume(returnModel)
                    }
                }
            }
            val httpRequestParam =
                HttpRequestParam(AppConfigHolder.getInstance().config.urls.klineByRangeUrl, 1).apply {
                    // The serialized map is the only payload; this request adds no query
                    // parameters.
                    addBody(body)
                }
            RequestUtils.request(httpRequestParam, null, simpleCallback)
        }
    }

    /**
     * Builds a query request and passes a successful result to onFinancialDataDownUpLoaded.
     * Nothing is returned and onError does nothing, so on failure the presenter receives no call
     * at all.
     */
    private fun getDataDownsUpsData(
        url: String,
        fbId: String?,
        marketType: String?,
        stockId: String?,
        periodBean: CalendarPeriodBean
    ) {
        val httpRequestParam = HttpRequestParam(url, 2).apply {
            addQuery("marketType", marketType)
            // period and periodNum are sent as strings; for example, a period of 2 becomes "2".
            addQuery("period", java.lang.String.valueOf(periodBean.period))
            addQuery("periodNum", java.lang.String.valueOf(periodBean.periodNum))
            addQuery("stockId", stockId)
            // fbId is sent only when it is non-null and non-empty, so the report variant, which
            // passes null, omits it. An empty fbId from the data variant is omitted as well.
            if(!fbId.isNullOrEmpty()) addQuery("fbId", fbId)
        }
        RequestUtils.request(httpRequestParam, null, object : SimpleCallBack() {
            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {

            }

            override fun onSuccess(returnModel: ReturnModel?) {
                iPresenter.onFinancialDataDownUpLoaded(returnModel)
            }

        })
    }

    /**
     * Uses its own configured URL and includes fbId, unlike the report variant.
     */
    override fun p2mGetFinancialDataDownsUpsData(
        fbId: String,
        marketType: String?,
        stockId: String?,
        periodBean: CalendarPeriodBean
    ) {
        val url =
            AppConfigHolder.getInstance().config.urls.getFinancialDataDownsUpsData
        getDataDownsUpsData(url, fbId, marketType, stockId, periodBean)
    }

    /**
     * Sends no fbId; otherwise it builds the same query as the data variant.
     */
    override fun p2mGetFinancialReportDownsUpsData(
        marketType: String?,
        stockId: String?,
        periodBean: CalendarPeriodBean
    ) {
       val url =
                AppConfigHolder.getInstance().config.urls.getFinancialReportDownsUpsData
        getDataDownsUpsData(url, null, marketType, stockId, periodBean)
    }

}
