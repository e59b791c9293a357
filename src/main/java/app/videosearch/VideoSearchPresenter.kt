/*
 * Keeps the current keyword and the last page loaded, and asks the configured video list URL for
 * one page at a time through the inner Model. Each result is read from the body's "pageDatas" and
 * passed with its page index to the fragment. A failure ends both the refresh and the load-more
 * indicators. search and onRefresh both start again from page 1, and page changes only after a
 * successful response.
 */
package app.videosearch

import app.mvp.BasePresenter2
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videomain.entity.VideoBean
import com.evretra.bls.video.videosearch.view.VideoSearchFragment
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Presenter of the video search results: pages of the videos matching [keyword], handed to the
 * fragment.
 */
class VideoSearchPresenter(val fragment: VideoSearchFragment) : BasePresenter2(fragment, 0) {

    @JvmField
    val model = Model()

    /** The last page loaded. */
    @JvmField
    var page = 1

    /** The text searched for. */
    var keyword: String? = null

    /** Searches [text] from its first page; empty text searches nothing. */
    fun search(text: String?) {
        keyword = text
        // The keyword is stored even when empty, so a later refresh sees the empty text and ends
        // at once.
        if (text.isNullOrEmpty()) return
        model.p2mSearch(1, text)
    }

    override fun onRefresh() {
        // With no keyword, the refresh spinner is ended as successful instead of being left
        // running.
        if (keyword.isNullOrEmpty()) {
            fragment.refreshLayout.finishRefresh(true)
            return
        }
        model.p2mSearch(1, keyword)
    }

    inner class Model {
        /** Asks for page [pageIndex] of the videos matching [query], or the current keyword when null. */
        fun p2mSearch(pageIndex: Int, query: String?) {
            // A null query falls back to keyword; if both are null, the request is still sent with
            // an empty keyword.
            val text = query ?: keyword
            val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoListUrl, 2)
            param.addQuery("keyword", text ?: "")
            param.addQuery("pageIndex", pageIndex.toString())
            param.addQuery("pageSize", PAGE_SIZE.toString())
            RequestUtils.request(param, null, object : CallBack {
                override fun onSuccess(returnModel: ReturnModel) {
                    // Responses that arrive after the fragment is detached or its view is gone are
                    // ignored.
                    if (!fragment.isAdded || fragment.view == null) return
                    // Any subCode other than "1000000" counts as a failure, even though the
                    // response arrived.
                    if (returnModel.subCode != "1000000") {
                        onFailed()
                        return
                    }
                    // A null list result becomes an empty page instead of an error.
                    val list = JsonHelper.fromJsonToList(
                        JsonHelper.getValuefromJson(returnModel.bodyMessage, "pageDatas"),
                        VideoBean::class.java
                    ) ?: emptyList()
                    // page records the page just shown, e.g. 3 after page 3 loads.
                    page = pageIndex
                    fragment.showVideos(pageIndex, list)
                }

                override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                    if (fragment.isAdded && fragment.view != null) onFailed()
                }
            })
        }

        /**
         * Both indicators are ended as failed, since the failed request may have been a refresh or
         * a load-more.
         */
        private fun onFailed() {
            fragment.refreshLayout.finishRefresh(false)
            fragment.refreshLayout.finishLoadMore(false)
        }
    }

    companion object {
        /**
         * Number of videos asked for in each page request.
         */
        private const val PAGE_SIZE = 20
    }
}
