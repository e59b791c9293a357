/*
 * Fetches financial report entries for the calendar tab and hands the results or failures to the
 * presenter. p2mGetPage loads pages by index, while p2mGetPageBidirectional loads around a target
 * time in a given direction. Both convert times with SplitStockTimeConverter, take the URL from
 * AppConfigHolder, request 20 items with the filter ids under categoryIdList, and send the request
 * through RequestUtils. Their callbacks parse the JSON body with Gson only when subCode is
 * "1000000".
 */
package com.evretra.bls.news.calendartab.financialreport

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

class CalendarFinancialReportModel(val presenter: ICalendarTabPresenter<FinancialReportBean>) : IBaseModel, BaseCalendarTabMvp.IModel {
    override fun p2mGetPage(mainType: String, startTime: Long, endTime: Long, page: Int, filter: MutableList<String>) {
        // Both bounds are converted using mainType before they are sent.
        val s = SplitStockTimeConverter.toRequestTime(this, mainType, startTime)
        val e = SplitStockTimeConverter.toRequestTime(this, mainType, endTime)
        val callback = object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // Only subCode "1000000" counts as success. Any other code is reported as a server
                // error.
                if (returnModel.subCode == "1000000") {
                    // The body is a PageByIndexReturnBean wrapper, and only its pageDatas list
                    // reaches the presenter.
                    val bean = Gson().fromJson<PageByIndexReturnBean<FinancialReportBean>>(returnModel.bodyMessage, object : TypeToken<PageByIndexReturnBean<FinancialReportBean>>() {}.type)
                    presenter.onPageLoaded(bean.pageDatas)
                } else presenter.onLoadFailed(returnModel.message, true)

            }

            // Every outcome is reported from onSuccess or onError, so nothing is left for
            // completion.
            override fun onCompleted() = Unit

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onLoadFailed(strErrMsg, isServerError)
            }
        }
        val params = ExtHttpParams(AppConfigHolder.get().config.calendar.reportListUrl, 2)
        params.addQuery("startTimestamp", "$s")
        params.addQuery("endTimestamp", "$e")
        params.addQuery("pageSize", "20")
        params.addQuery("pageIndex", "$page")
        // The filter ids are sent under the same categoryIdList key.
        params.putSameKeyQueryMap("categoryIdList", filter)
        RequestUtils.request(params, null, callback)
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
        val i = SplitStockTimeConverter.toRequestTime(this, mainType, targetTime)
        val s = SplitStockTimeConverter.toRequestTime(this, mainType, startTime)
        val e = SplitStockTimeConverter.toRequestTime(this, mainType, endTime)
        val callback = object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.subCode == "1000000") {
                    // Unlike paged loading, this body is a bare list with no wrapper.
                    val list = Gson().fromJson<List<FinancialReportBean>>(returnModel.bodyMessage, object : TypeToken<List<FinancialReportBean>>() {}.type)
                    // queryDirection is passed back so the presenter knows which side of the
                    // target the rows belong to.
                    presenter.onBidirectionalPageLoaded(queryDirection, list)
                } else presenter.onLoadFailed(returnModel.message, true)

            }

            override fun onCompleted() = Unit

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onLoadFailed(strErrMsg, isServerError)
            }
        }
        val params = ExtHttpParams(AppConfigHolder.get().config.calendar.reportBidirectionalUrl, 2)
        // This request sends nowTimeStamp and queryDirection where p2mGetPage sends pageIndex.
        params.addQuery("nowTimeStamp", "$i")
        params.addQuery("startTimestamp", "$s")
        params.addQuery("endTimestamp", "$e")
        params.addQuery("pageSize", "20")
        params.addQuery("queryDirection", "$queryDirection")
        params.putSameKeyQueryMap("categoryIdList", curFilter)
        RequestUtils.request(params, null, callback)
    }
}
