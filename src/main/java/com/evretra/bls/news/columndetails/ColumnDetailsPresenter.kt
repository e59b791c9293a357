package com.evretra.bls.news.columndetails

import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the head and the articles of a column page.
 */
class ColumnDetailsPresenter(private val host: ColumnDetailsHost) {

    /** Page of articles last loaded. */
    var page = 1

    /** Bumped on each refresh so that replies to earlier requests are dropped. */
    private var generation = 0

    fun isFirstPage() = page == 1

    /** Loads the head of topic column [id]. */
    fun loadTopicDetails(id: String) = loadHead(id, "1")

    /** Loads the head of author column [id]. */
    fun loadDetails(id: String) = loadHead(id, "2")

    /** Loads the head of analyst [id]. */
    fun requestDetails(id: String) = loadHead(id, "3")

    /** Loads the first page of the articles of column [id]. */
    fun requestNews(id: String) {
        page = 1
        generation++
        loadNews(id)
    }

    fun loadNews(id: String) {
        val requested = page
        val gen = generation
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.columnNewsUrl, 2)
        param.addQuery("id", id)
        param.addQuery("pageIndex", requested.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (gen != generation) return
                if (!returnModel.isSuccess) {
                    host.onLoadFailed(returnModel.message)
                    return
                }
                val type = object : TypeToken<PageByIndexReturnBean<PageData>>() {}.type
                val pageBean: PageByIndexReturnBean<PageData>? = JsonHelper.gson.fromJson(returnModel.bodyMessage, type)
                host.showNews(requested == 1, pageBean?.pageDatas.orEmpty(), pageBean != null && pageBean.pageIndex < pageBean.totalPage)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                if (gen != generation) return
                host.onLoadFailed(strErrMsg)
            }
        })
    }

    private fun loadHead(id: String, columnType: String) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.columnDetailUrl, 2)
        param.addQuery("id", id)
        param.addQuery("columnType", columnType)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                val info = if (returnModel.isSuccess) JsonHelper.Gson2.fromJson(returnModel.bodyMessage, BaseInfo::class.java) else null
                if (info == null) host.onLoadFailed(returnModel.message) else host.showDetails(info)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                host.onLoadFailed(strErrMsg)
            }
        })
    }
}

/**
 * A screen showing a column page.
 */
interface ColumnDetailsHost {
    fun showDetails(info: BaseInfo)

    fun showNews(firstPage: Boolean, list: List<PageData>, hasMore: Boolean)

    fun onLoadFailed(message: String?)
}
