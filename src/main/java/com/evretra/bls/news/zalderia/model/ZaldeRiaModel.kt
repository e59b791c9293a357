/*
 * Sends one flash search request per call and reports to the presenter. The page index and keyword
 * are serialized into a JSON body, and the server's page wrapper is parsed into FlashBean rows. On
 * success the presenter gets the requested page index, the rows and whether more pages follow. A
 * failed answer or a transport error goes to onLoadFailed instead.
 */
package com.evretra.bls.news.zalderia.model

import app.zalderia.presenter.ZaldeRiaPresenter
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import com.evretra.bls.uilib.module.common.entity.SearchReqBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder
import json.JsonHelper

/**
 * Searches the flash news by keyword, a page at a time.
 */
class ZaldeRiaModel(private val presenter: ZaldeRiaPresenter) {

    fun p2mSearch(pageIndex: Int, keyword: String?) {
        val request = SearchReqBean()
        request.setPageIndex(pageIndex)
        request.setKeyword(keyword)
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.flashSearchUrl, 1)
        param.addBody(JsonHelper.gson.toJson(request))
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // A response that arrives but reports failure is passed on as a server error, with
                // true.
                if (!returnModel.isSuccess) {
                    presenter.onLoadFailed(returnModel.message, true)
                    return
                }
                val type = object : TypeToken<PageByIndexReturnBean<FlashBean>>() {}.type
                val page: PageByIndexReturnBean<FlashBean>? = JsonHelper.gson.fromJson(returnModel.bodyMessage, type)
                // A body that parses to null, or a page without pageDatas, yields an empty list,
                // so the presenter still gets a page.
                val rows = page?.pageDatas.orEmpty()
                // hasMore compares the server's own pageIndex, not the requested one, with
                // totalPage. Page 2 of 5 gives true, page 5 of 5 gives false, and a null page
                // gives false.
                presenter.onPageLoaded(pageIndex, rows, page != null && page.pageIndex < page.totalPage)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.onLoadFailed(strErrMsg, isServerError)
            }
        })
    }
}
