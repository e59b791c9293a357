/*
 * Drives a NewsDetailView from two sources. loadDetail fetches news items through NewsApi in a
 * coroutine, and detailModel fetches announcement items by callback. Both end in onNewsLoaded or
 * onLoadFailed. These keep newsList, the items shown so far with no repeated newsId, and hand the
 * view copies of it. Favouring goes through RequestUtils and reports onFavourStatusChanged.
 * detachView drops the view and cancels the coroutine scope.
 */
package com.evretra.bls.market.news.common

import android.content.Context
import app.mvp.Presenter
import app.mvp.View2
import com.evretra.bls.market.news.normal.NewsDetailListBean
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.ServiceManager
import newsapi.NewsApi
import org.json.JSONObject
import preview.ImagePreviewHelper

/**
 * Loads the news detail list (one item, or an item and the ones after it), favours and
 * unfavours items, and previews the pictures tapped in a page.
 */
class NewsDetailMVPPresenter(private var view: NewsDetailView?) : Presenter {

    /**
     * Built with this presenter, so its results come back through onNewsLoaded and onLoadFailed.
     */
    val detailModel = NewsDetailModel(this)

    /**
     * MainScope runs the launched block on the main thread, so it can call the view directly.
     */
    private val scope = MainScope()

    /** Everything shown so far, in order. */
    private val newsList = ArrayList<MarketNewsBean>()

    /**
     * isFullDate: only this item; addHistory: the items after bean are appended to the list.
     */
    fun loadDetail(bean: MarketNewsBean, isFullDate: Boolean, addHistory: Boolean) {
        scope.launch {
            // isFullDate sends "0" and otherwise "1"; a thrown request becomes null.
            val result = try {
                ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
                    .getQuotesNewsDetailByNewsId(bean.newsId, if (isFullDate) "0" else "1")
            } catch (e: Exception) {
                null
            }
            // An unparseable or missing body also becomes null, so every failure ends in
            // onLoadFailed rather than throwing.
            val detail = try {
                JsonHelper.gson.fromJson(result?.bodyMessage, NewsDetailListBean::class.java)
            } catch (e: Exception) {
                null
            }
            if (result != null && result.completeSuccess && detail != null) {
                onNewsLoaded(detail.quotesNewsDetailModelList, addHistory)
            } else {
                onLoadFailed(addHistory, result?.message)
            }
        }
    }

    fun onNewsLoaded(list: List<MarketNewsBean>, isLoadMore: Boolean) {
        val view = view ?: return
        view.hideLoading()
        // A first load starts over; a load-more keeps what is shown.
        if (!isLoadMore) newsList.clear()
        // Drops items already shown. For example, with [A, B] shown and [B, C] arriving, fresh is
        // [C] and the view gets [A, B, C].
        val fresh = list.filter { item -> newsList.none { it.newsId == item.newsId } }
        if (fresh.isEmpty()) {
            // A load with nothing new changes nothing, unless nothing at all is shown.
            if (newsList.isEmpty()) view.setEmptyState(isLoadMore)
            return
        }
        newsList.addAll(fresh)
        // Passes a copy, so the view's list is not changed by later additions to newsList.
        view.setNewsList(ArrayList(newsList))
    }

    fun onLoadFailed(isLoadMore: Boolean, message: String?) {
        val view = view ?: return
        view.hideLoading()
        if (!message.isNullOrBlank()) view.showMessage(message)
        // On failure, items already shown stay; the empty state appears only when the list is
        // empty.
        if (newsList.isEmpty()) view.setEmptyState(isLoadMore)
    }

    /** Favours (isCollect) or unfavours a news item (favourType 1, as NewsUtils' favourite calls). */
    fun v2pAddCollect(newsId: String, isCollect: Boolean) {
        val urls = AppConfigHolder.getInstance().apiConfig.favourUrls
        // Favouring uses the add address and unfavouring the cancel address.
        val param = HttpRequestParam(if (isCollect) urls.addUrl else urls.cancelUrl, if (isCollect) 1 else 4)
        param.addQuery("favourType", "1")
        param.addQuery("refId", newsId)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) view?.onFavourStatusChanged(newsId, isCollect)
                else view?.showMessage(returnModel.message ?: "")
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                view?.showMessage(strErrMsg ?: "")
            }
        })
    }

    /** A picture tapped in a page: previews the page's pictures from the tapped one. */
    fun onReceiveDrawBitmap(bean: MarketNewsImageH5Bean) {
        // Previews only when the view is itself a Context; otherwise the tap does nothing.
        val context = view as? Context ?: return
        ImagePreviewHelper.getInstance().previewImages(context, bean.imgList, bean.index)
    }

    override fun attachView(view: View2?) {
        if (view is NewsDetailView) this.view = view
    }

    override fun detachView() {
        view = null
        // Cancels loads still running, so their results never reach a view.
        scope.cancel()
    }

    override fun isAttached(): Boolean = view != null
}
