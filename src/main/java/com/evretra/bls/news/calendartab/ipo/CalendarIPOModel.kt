/*
 * Loads IPO calendar pages from the ipoCalendarUrl endpoint and reports them to the presenter
 * passed in. Both request methods convert their times with SplitStockTimeConverter.toRequestTime,
 * build query parameters and send the request through RequestUtils. The callback parses the body
 * with Gson. p2mGetPage answers through onPageLoaded, and p2mGetPageBidirectional answers through
 * onBidirectionalPageLoaded with the direction it was asked for. Failures from either go to
 * onLoadFailed. Results arrive through the callback, not as return values.
 */
package com.evretra.bls.news.calendartab.ipo

import com.evretra.bls.news.calendartab.base.BaseCalendarTabMvp
import com.evretra.bls.news.calendartab.base.ICalendarTabPresenter
import com.evretra.bls.news.calendartab.splitstock.SplitStockTimeConverter
import com.evretra.bls.uilib.api.ExtHttpParams
import ct4.base.mvp.IBaseModel
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder

class CalendarIPOModel(val presenter: ICalendarTabPresenter<CalendarIPOBean>) :
    IBaseModel, BaseCalendarTabMvp.IModel {

    override fun p2mGetPage(
        mainType: String,
        startTime: Long,
        endTime: Long,
        page: Int,
        filter: MutableList<String>
    ) {
        // Times are converted per mainType, with this model passed along, so the query carries the
        // converted values rather than the raw startTime and endTime.
        val start = SplitStockTimeConverter.toRequestTime(
            this,
            mainType, startTime
        )
        val end = SplitStockTimeConverter.toRequestTime(
            this,
            mainType,
            endTime
        )
        val callBackEps = object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // Only subCode "1000000" is parsed. Any other code reports returnModel.message as
                // a server-side failure by passing true.
                if (returnModel.subCode == "1000000") {
                    val userBean =
                        Gson().fromJson<PageByIndexReturnBean<CalendarIPOBean>>(
                            returnModel.bodyMessage,
                            object : TypeToken<PageByIndexReturnBean<CalendarIPOBean>>() {}.type
                        )
                    presenter.onPageLoaded(userBean.pageDatas)
                } else {
                    presenter.onLoadFailed(returnModel.message, true)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                // Transport errors keep their isServerError flag; errCode is not forwarded.
                presenter.onLoadFailed(strErrMsg, isServerError)
            }

        }
        val extHttpParams = ExtHttpParams(AppConfigHolder.getInstance().config.api.ipoCalendarUrl, 2)
        extHttpParams.addQuery("startTimestamp", "$start")
        extHttpParams.addQuery("endTimestamp", "$end")
        // The page size is fixed at 20, and pageIndex is the caller's page as given, so paging
        // state stays with the caller.
        extHttpParams.addQuery("pageSize", "20")
        extHttpParams.addQuery("pageIndex", page.toString())
        // The filter list is sent under the single key categoryIdList through putSameKeyQueryMap.
        extHttpParams.putSameKeyQueryMap("categoryIdList", filter)
        RequestUtils.request(extHttpParams, null, callBackEps)
    }

    override fun p2mGetPageBidirectional(
        mainType: String,
        initTime: Long,
        targetTime: Long,
        startTime: Long,
        endTime: Long,
        queryDirection: Int,
        page: Int,
        curFilter: MutableList<String>
    ) {
        // initTime is converted in the same way as the bounds and sent as nowTimeStamp.
        val nowTimeStamp = SplitStockTimeConverter.toRequestTime(
            this,
            mainType,
            initTime
        )
        val start = SplitStockTimeConverter.toRequestTime(
            this,
            mainType,
            startTime
        )
        val end = SplitStockTimeConverter.toRequestTime(
            this,
            mainType,
            endTime
        )
        val callBackEps = object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.subCode == "1000000") {
                    val userBean =
                        Gson().fromJson<PageByIndexReturnBean<CalendarIPOBean>>(
                            returnModel.bodyMessage,
                            object : TypeToken<PageByIndexReturnBean<CalendarIPOBean>>() {}.type
                        )
                    // queryDirection is captured from the call, so the presenter learns which
                    // direction this page belongs to even when several requests are pending.
                    presenter.onBidirectionalPageLoaded(queryDirection, userBean.pageDatas)
                } else {
                    presenter.onLoadFailed(returnModel.message, true)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onLoadFailed(strErrMsg, isServerError)
            }

        }
        val extHttpParams = ExtHttpParams(AppConfigHolder.getInstance().config.api.ipoCalendarUrl, 2)
        extHttpParams.addQuery("nowTimeStamp", "$nowTimeStamp")
        extHttpParams.addQuery("startTimestamp", "$start")
        extHttpParams.addQuery("endTimestamp", "$end")
        extHttpParams.addQuery("pageSize", "20")
        // The direction is sent as its integer value, and the same value is handed back with the
        // result.
        extHttpParams.addQuery("queryDirection", "$queryDirection")
        extHttpParams.addQuery("pageIndex", page.toString())
        extHttpParams.putSameKeyQueryMap("categoryIdList", curFilter)
        RequestUtils.request(extHttpParams, null, callBackEps)
    }

}
