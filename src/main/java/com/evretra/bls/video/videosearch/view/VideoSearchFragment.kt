/*
 * Shows the paged video results of a search in a pull-to-refresh list and opens the detail page of
 * a tapped video. The layout's refresh and load-more gestures go to a presenter built with this
 * fragment. Pages of results are shown through showVideos, and the adapter's item list is the only
 * copy of the rows.
 */
package com.evretra.bls.video.videosearch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.videosearch.VideoSearchPresenter
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videomain.entity.VideoBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The video tab of the search screen: videos matching the keyword, paged; a tap opens the video.
 */
class VideoSearchFragment : Fragment() {

    @JvmField
    val presenter = VideoSearchPresenter(this)

    /**
     * A position that no longer has an item, or a fragment no longer attached to an activity, ends
     * the tap without opening anything.
     */
    val adapter: VideoSearchListAdapter = VideoSearchListAdapter { position ->
        val activity = activity ?: return@VideoSearchListAdapter
        adapter.items.getOrNull(position)?.let { VideoDetailActivity.launch(activity, it.videoId) }
    }

    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_fragment_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        emptyView = view.findViewById(R.id.tv_empty)
        val list: RecyclerView = view.findViewById(R.id.rv_video)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        refreshLayout.setOnRefreshListener { presenter.onRefresh() }
        refreshLayout.setOnLoadMoreListener { presenter.loadMore() }
    }

    /** Shows page [page] of the results; page 1 replaces what is shown. */
    fun showVideos(page: Int, list: List<VideoBean>) {
        if (page == 1) adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
        // An empty page turns load-more off. If page 3 returns no videos, pulling up is not
        // offered until a page with items is shown again.
        refreshLayout.setEnableLoadMore(list.isNotEmpty())
        // The empty text follows the whole list, not the page, so an empty page 2 after a full
        // page 1 keeps it hidden.
        emptyView.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        emptyView.setText(R.string.video_list_empty)
    }
}
