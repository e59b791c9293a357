/*
 * Shows one category's videos as a paged list. load fetches a page for the category id from the
 * arguments, replaces the list on page 1 or appends otherwise, and drives the refresh layout and
 * the empty view. A single loading flag keeps requests from overlapping, and page keeps the last
 * page that loaded, so load-more asks for the one after it. Row taps come back through
 * VideoClickListener and open the detail screen; the attach methods are empty and isAttached
 * reports whether the fragment is added.
 */
package com.evretra.bls.video.videolist.list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.View2
import app.videomain.view.VideoClickListener
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.R
import com.evretra.bls.video.holder.VideoListHolder
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videomain.entity.VideoBean
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.AppConfigHolder
import json.JsonHelper

/**
 * The videos of one category ("action_tag" is its id), paged by 20; a tap opens the video.
 */
class VideoListFragment : Fragment(), VideoClickListener {

    private val videos = ArrayList<VideoBean>()
    private var page = 1
    private var loading = false
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: TextView
    private val adapter = VideoAdapter()

    /**
     * Read on each use; -1 when there are no arguments, and Bundle.getInt gives 0 when the key is
     * absent.
     */
    private val categoryId get() = arguments?.getInt("action_tag") ?: -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_fragment_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        emptyView = view.findViewById(R.id.tv_empty)
        val list: RecyclerView = view.findViewById(R.id.rv_video)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Refresh and a tap on the empty view both start over at page 1; load-more asks for page +
        // 1.
        refreshLayout.setOnRefreshListener { load(1) }
        refreshLayout.setOnLoadMoreListener { load(page + 1) }
        emptyView.setOnClickListener { load(1) }
        load(1)
    }

    private fun load(pageIndex: Int) {
        // A call during a running request is dropped, not queued; e.g. a pull-to-refresh during a
        // load-more does nothing, and that request's callbacks finish both indicators.
        if (loading) return
        loading = true
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoListUrl, 2)
        param.addQuery("categoryId", categoryId.toString())
        param.addQuery("pageIndex", pageIndex.toString())
        param.addQuery("pageSize", PAGE_SIZE.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                loading = false
                // loading is cleared first so a later call can load again; results arriving after
                // the view is gone are dropped.
                if (!isAdded || view == null) return
                if (returnModel.subCode != "1000000") {
                    onFailed()
                    return
                }
                val list = JsonHelper.fromJsonToList(JsonHelper.getValuefromJson(returnModel.bodyMessage, "pageDatas"), VideoBean::class.java) ?: emptyList()
                // page is set only after a success, so a failed load-more asks for the same next
                // page again.
                if (pageIndex == 1) videos.clear()
                videos.addAll(list)
                page = pageIndex
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh(true)
                // Both finishers run whichever way the load started, so one path serves refresh
                // and load-more alike.
                refreshLayout.finishLoadMore(true)
                // A page shorter than 20 ends paging; a full page keeps load-more on.
                refreshLayout.setEnableLoadMore(list.size >= PAGE_SIZE)
                // The empty text is set after each success, replacing a failure text left by
                // onFailed.
                emptyView.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
                emptyView.setText(R.string.video_list_empty)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                loading = false
                if (isAdded && view != null) onFailed()
            }
        })
    }

    private fun onFailed() {
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        // With videos already shown, a failure only stops the indicators and keeps the list; with
        // none, the empty view shows the failure text, and tapping it retries from page 1.
        if (videos.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            emptyView.setText(R.string.video_load_failed)
        }
    }

    override fun v2pOnVideoClick(videoBean: VideoBean?) {
        // Ignored when the fragment has no activity or the row has no bean; otherwise the video id
        // goes to VideoDetailActivity.launch.
        val activity = activity ?: return
        videoBean ?: return
        VideoDetailActivity.launch(activity, videoBean.videoId)
    }

    override fun attachView(view: View2?) {}

    override fun detachView() {}

    override fun isAttached(): Boolean = isAdded

    private inner class VideoAdapter : RecyclerView.Adapter<VideoListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VideoListHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_video, parent, false), this@VideoListFragment)

        override fun getItemCount() = videos.size

        override fun onBindViewHolder(holder: VideoListHolder, position: Int) = holder.bind(videos[position])
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
