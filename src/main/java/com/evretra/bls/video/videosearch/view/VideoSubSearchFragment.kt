/*
 * Serves the video tab of the search screen without a presenter: it requests the matching videos
 * itself, pages them by 20 and keeps the last page loaded. A new keyword from search clears the
 * list and reloads page 1. Refresh reloads page 1, and load-more asks for the page after the last
 * one loaded. Replies for a keyword that is no longer current, or that arrive after the view is
 * gone, are dropped. Failures show a message only when nothing is listed.
 */
package com.evretra.bls.video.videosearch.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videomain.entity.VideoBean
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.AppConfigHolder
import ct4.common.simpleRouter.Route
import json.JsonHelper

/**
 * The video tab of the search screen: the videos matching the keyword the screen hands to
 * [search], paged by 20; a tap opens the video.
 */
@Route(key = "VIDEO_SEARCH_FRAGMENT_SUB_KEY", type = 1)
class VideoSubSearchFragment : BaseSubSearchFragment() {

    val adapter: VideoSearchListAdapter = VideoSearchListAdapter { position ->
        val activity = activity ?: return@VideoSearchListAdapter
        adapter.items.getOrNull(position)?.let { VideoDetailActivity.launch(activity, it.videoId) }
    }

    /** The page loaded last. */
    private var page = 1
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyView: TextView? = null

    override fun getLayoutId(): Int = R.layout.video_fragment_video_list

    override fun initView(view: View, data: Any?) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        emptyView = view.findViewById(R.id.tv_empty)
        val list: RecyclerView = view.findViewById(R.id.rv_video)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        refreshLayout?.setOnRefreshListener { load(1) }
        refreshLayout?.setOnLoadMoreListener { load(page + 1) }
    }

    override fun lazyLoad() = load(1)

    override fun search(keyword: String) {
        // The keyword is compared before super.search runs, and a repeated keyword keeps its rows
        // until page 1 replaces them.
        if (keyword != this.keyword) {
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }
        super.search(keyword)
        // Without a view there are no refresh or empty views to update, so no request is made
        // here.
        if (view != null) load(1)
    }

    /** Asks for page [pageIndex] of the videos matching the keyword; an empty keyword finds nothing. */
    private fun load(pageIndex: Int) {
        // The keyword is captured so the reply can be checked against the one in force when it
        // arrives.
        val text = keyword
        if (text.isEmpty()) {
            refreshLayout?.finishRefresh(true)
            refreshLayout?.finishLoadMore(true)
            return
        }
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoListUrl, 2)
        param.addQuery("keyword", text)
        param.addQuery("pageIndex", pageIndex.toString())
        param.addQuery("pageSize", PAGE_SIZE.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A reply to an older keyword is dropped.
                if (!isAdded || view == null || text != keyword) return
                // Any sub code other than this one is handled as a failure, even though the call
                // itself succeeded.
                if (returnModel.subCode != "1000000") {
                    onFailed()
                    return
                }
                val list = JsonHelper.fromJsonToList(
                    JsonHelper.getValuefromJson(returnModel.bodyMessage, "pageDatas"),
                    VideoBean::class.java
                ) ?: emptyList()
                // The page number changes only when a reply is shown, so a failed load-more asks
                // for the same page again. With page 3 loaded, a failed request for page 4 leaves
                // the number at 3, and the next pull asks for page 4.
                page = pageIndex
                showVideos(pageIndex, list)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                if (isAdded && view != null) onFailed()
            }
        })
    }

    private fun showVideos(pageIndex: Int, list: List<VideoBean>) {
        if (pageIndex == 1) adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
        refreshLayout?.finishRefresh(true)
        refreshLayout?.finishLoadMore(true)
        // A short page marks the end: 20 videos keep load-more on, and 19 turn it off. A last page
        // of exactly 20 costs one more request, whose empty reply turns load-more off.
        refreshLayout?.setEnableLoadMore(list.size >= PAGE_SIZE)
        emptyView?.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        emptyView?.setText(R.string.video_list_empty)
    }

    private fun onFailed() {
        refreshLayout?.finishRefresh(false)
        refreshLayout?.finishLoadMore(false)
        // Rows already shown stay in place on failure, and the failure text appears only over an
        // empty list.
        if (adapter.items.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            emptyView?.setText(R.string.video_load_failed)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
