package com.evretra.bls.news.homenewslist.model

import app.news.NewsUtils
import com.evretra.bls.news.homenewslist.presenter.ImpHomeNewsListPresenter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.SearchNewsByTimeBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.utils.push.event.CollectionOptionEvent
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.JsonParser
import config.AppConfigHolder
import json.JsonHelper
import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent


/**
 * Server side of one news list tab: the news before a time (POST newsListByTimeUrl with the
 * SearchNewsByTimeBean as JSON), the headlines (GET headlineNewsUrl) and adding or removing a
 * favourite (favourType 1). Results go back to [presenter].
 */
class ImpHomeNewsListModel(private val presenter: ImpHomeNewsListPresenter) {

    fun p2mGetData(loadType: Int, request: SearchNewsByTimeBean) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.newsListByTimeUrl, 1)
        param.addBody(JsonHelper.toJson(request))
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (!returnModel.isSuccess) {
                    presenter.handleNewsError(returnModel.message, loadType)
                    return
                }
                presenter.handleNewsData(ArrayList(parseNews(returnModel.bodyMessage)), loadType)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.handleNewsError(strErrMsg, loadType)
            }
        })
    }

    fun getTopNews() {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.headlineNewsUrl, 2)
        param.addQuery("showNewsType", presenter.showNewsType.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // Without headlines the block simply stays hidden.
                val list = if (returnModel.isSuccess) parseNews(returnModel.bodyMessage) else emptyList()
                if (presenter.isAttached) presenter.setHeadlines(list)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                if (presenter.isAttached) presenter.setHeadlines(emptyList())
            }
        })
    }

    /**
     * The platform choice of the calendar row [calendarId], from the varieties cached for it.
     */
    fun p2mGetPlat(calendarId: String): PlatSelectEvent =
        PlatSelectEvent(CalendarVarietiesCacheBean.getCalendarVarieties(calendarId), -1)

    fun p2mAddCollect(newsId: String?) = changeFavourite(newsId, true)

    fun p2mCancelCollect(newsId: String?) = changeFavourite(newsId, false)

    /** On success every list hears of the change through a CollectionOptionEvent. */
    private fun changeFavourite(newsId: String?, collect: Boolean) {
        val callBack = object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) {
                    EventBusUtil.post(CollectionOptionEvent(newsId, collect))
                } else {
                    presenter.showMessage(returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.showMessage(strErrMsg)
            }
        }
        if (collect) NewsUtils.addFavourite(1, newsId, callBack) else NewsUtils.cancelFavourite(1, newsId, callBack)
    }

    companion object {
        /**
         * The news in a body that is either a list or a page object holding the list under
         * pageData or pageDatas; anything else gives an empty list.
         */
        fun parseNews(body: String?): List<MarketNewsBean> {
            if (body.isNullOrBlank()) return emptyList()
            return try {
                val root = JsonParser.parseString(body)
                val array = when {
                    root.isJsonArray -> root.asJsonArray
                    root.isJsonObject && root.asJsonObject.get("pageData")?.isJsonArray == true ->
                        root.asJsonObject.getAsJsonArray("pageData")
                    root.isJsonObject && root.asJsonObject.get("pageDatas")?.isJsonArray == true ->
                        root.asJsonObject.getAsJsonArray("pageDatas")
                    else -> return emptyList()
                }
                array.mapNotNull { JsonHelper.gson.fromJson(it, MarketNewsBean::class.java) }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
