/*
 * Loads one page of dividend or split rows from the configured url and reports the result to the
 * presenter. Both request methods build a query with market-adjusted time bounds, a fixed page
 * size of 20, the page index, an optional market and the category filter. Both share one callback.
 * It parses the body into a page of rowType rows and forwards them. An unsuccessful response or a
 * transport error goes to onLoadFailed instead.
 */
package com.evretra.bls.news.calendartab.dividend

import com.evretra.bls.news.calendartab.base.BaseCalendarTabMvp
import com.evretra.bls.news.calendartab.base.ICalendarTabPresenter
import com.evretra.bls.news.calendartab.splitstock.SplitStockTimeConverter
import com.evretra.bls.uilib.api.ExtHttpParams
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Loads the pages of a calendar tab list (dividends, splits) from [url]. Both request kinds take
 * the same query as the earnings and IPO lists and answer with a page of [rowType] rows.
 */
class CalendarTabPageModel<T : DateBean>(
    private val presenter: ICalendarTabPresenter<T>,
    private val url: String,
    private val rowType: Class<T>,
) : BaseCalendarTabMvp.IModel {

    override fun p2mGetPage(mainType: String, startTime: Long, endTime: Long, page: Int, filter: MutableList<String>) {
        val params = ExtHttpParams(url, 2)
        // Each time bound passes through SplitStockTimeConverter with this model and the market
        // before it is sent, so the same instant may go out differently per mainType.
        params.addQuery("startTimestamp", "${SplitStockTimeConverter.toRequestTime(this, mainType, startTime)}")
        params.addQuery("endTimestamp", "${SplitStockTimeConverter.toRequestTime(this, mainType, endTime)}")
        params.addQuery("pageSize", "20")
        params.addQuery("pageIndex", page.toString())
        // An empty mainType leaves the parameter out instead of sending an empty value.
        if (mainType.isNotEmpty()) params.addQuery("mainType", mainType)
        // Every selected category id goes under the same key categoryIdList.
        params.putSameKeyQueryMap("categoryIdList", filter)
        RequestUtils.request(params, null, callback { presenter.onPageLoaded(it) })
    }

    /**
     * Loads a page around targetTime, sent as nowTimeStamp, in the given direction. queryDirection
     * is passed back with the rows so the presenter knows which side of the list the page belongs
     * to.
     */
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
        val params = ExtHttpParams(url, 2)
        params.addQuery("nowTimeStamp", "${SplitStockTimeConverter.toRequestTime(this, mainType, targetTime)}")
        params.addQuery("startTimestamp", "${SplitStockTimeConverter.toRequestTime(this, mainType, startTime)}")
        params.addQuery("endTimestamp", "${SplitStockTimeConverter.toRequestTime(this, mainType, endTime)}")
        params.addQuery("pageSize", "20")
        params.addQuery("queryDirection", "$queryDirection")
        params.addQuery("pageIndex", page.toString())
        if (mainType.isNotEmpty()) params.addQuery("mainType", mainType)
        params.putSameKeyQueryMap("categoryIdList", curFilter)
        RequestUtils.request(params, null, callback { presenter.onBidirectionalPageLoaded(queryDirection, it) })
    }

    /**
     * onRows decides which presenter method gets the parsed rows, so plain and bidirectional pages
     * share the parsing and failure handling.
     */
    private fun callback(onRows: (List<T>?) -> Unit) = object : CallBack {
        override fun onCompleted() {
        }

        override fun onSuccess(returnModel: ReturnModel) {
            if (returnModel.isSuccess) {
                // T is erased at runtime, so the page type is built from rowType. Without it Gson
                // would fill pageDatas with maps instead of rowType objects.
                val type = TypeToken.getParameterized(PageByIndexReturnBean::class.java, rowType).type
                // A null body yields a null page, and onRows then receives null.
                val page: PageByIndexReturnBean<T>? = Gson().fromJson(returnModel.bodyMessage, type)
                onRows(page?.pageDatas)
            } else {
                // A reply the server marks unsuccessful is reported as a server error, carrying
                // its own message.
                presenter.onLoadFailed(returnModel.message, true)
            }
        }

        override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
            presenter.onLoadFailed(strErrMsg, isServerError)
        }
    }
}
