/*
 * Requests the announcement (F10) news of one symbol and passes the items to the presenter's
 * onNewsLoaded. A failed answer, a transport error or an unparseable body goes to onLoadFailed.
 * isLoadMore is passed through so the presenter knows whether to replace or extend its list.
 */
package com.evretra.bls.market.news.common

import com.evretra.bls.market.news.normal.NewsDetailF10ListBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * The announcement (F10) news of a symbol, for the news detail screen: one item, or the item and
 * the ones after it.
 */
class NewsDetailModel(private val presenter: NewsDetailMVPPresenter) {

    fun p2mGetDetailF10(marketId: String?, stockId: String?, id: String?, oneDetail: Boolean, isLoadMore: Boolean) {
        // A null marketId, stockId or id is sent as an empty string.
        val param = HttpRequestParam(AppConfigHolder.getInstance().urls.announceDetailPath, 4)
        param.addQuery("marketId", marketId ?: "")
        param.addQuery("stockId", stockId ?: "")
        param.addQuery("id", id ?: "")
        // oneDetail sends optType "0", otherwise "1".
        param.addQuery("optType", if (oneDetail) "0" else "1")
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                val bean = try {
                    JsonHelper.gson.fromJson(returnModel.bodyMessage, NewsDetailF10ListBean::class.java)
                } catch (e: Exception) {
                    null
                }
                // An unparseable body counts as a failure even when isSuccess is true.
                if (returnModel.isSuccess && bean != null) {
                    // A null detailModelList counts as an empty list, which the presenter treats
                    // as nothing new.
                    presenter.onNewsLoaded(bean.detailModelList ?: emptyList(), isLoadMore)
                } else {
                    presenter.onLoadFailed(isLoadMore, returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onLoadFailed(isLoadMore, strErrMsg)
            }
        })
    }
}
