/*
 * The screen listing the user's saved videos. Pull-to-refresh, a tap on the empty view and the
 * first lazy load all request page 1. Load-more advances presenter.page before asking the model
 * for the next page. The model's results come back through showVideos or onLoadFailed, and both of
 * these settle the refresh layout. The shown videos sit in one list that the inner adapter reads
 * directly.
 */
package com.evretra.bls.video.collectvideolist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.video.R
import com.evretra.bls.video.collectvideolist.presenter.ImpCollectVideoListPresenter
import com.evretra.bls.video.videomain.entity.VideoBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ct4.common.simpleRouter.Route

/**
 * 收藏视频列表页面: the user's saved videos, paged by 20; a tap opens the video.
 */
@Route(key = "collect_list_video", type = 1)
class CollectVideoListFragment : BaseLazyFragment() {

    /**
     * The presenter is built with this fragment, and its model reports back to the fragment
     * through it.
     */
    @JvmField
    val presenter = ImpCollectVideoListPresenter(this)

    /**
     * This is the adapter's data source; it only grows or clears in showVideos.
     */
    private val videos = ArrayList<VideoBean>()
    private val adapter = VideoAdapter()
    /**
     * Assigned in initView. The model only calls back while the fragment's view exists, so the
     * field is set by then.
     */
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: TextView

    override fun createPresenter(): Presenter = presenter

    override fun getLayoutId(): Int = R.layout.video_fragment_video_list

    override fun initView(view: View, data: Any?) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        emptyView = view.findViewById(R.id.tv_empty)
        val list: RecyclerView = view.findViewById(R.id.rv_video)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        refreshLayout.setOnRefreshListener { loadFirstPage() }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, so from page 1 this fetches page 2.
            presenter.page += 1
            presenter.model.p2mGetDetailList(presenter.page, PAGE_SIZE)
        }
        emptyView.setOnClickListener { loadFirstPage() }
    }

    override fun lazyLoad() = loadFirstPage()

    /**
     * The page is reset before the request, so a failed first page keeps the count at 1.
     */
    private fun loadFirstPage() {
        presenter.page = 1
        presenter.model.p2mGetDetailList(1, PAGE_SIZE)
    }

    /** Shows page [page] of the saved videos; page 1 replaces what is shown. */
    fun showVideos(page: Int, list: List<VideoBean>, hasMore: Boolean) {
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) videos.clear()
        videos.addAll(list)
        adapter.notifyDataSetChanged()
        // Both are finished because either a refresh or a load-more may be the request that just
        // returned.
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
        // hasMore comes from pageIndex < totalPage. For example, page 2 of 3 keeps load-more
        // enabled, while page 3 of 3 turns it off.
        refreshLayout.setEnableLoadMore(hasMore)
        emptyView.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        // The text is reset to the empty message even while hidden, which replaces any earlier
        // failure text.
        emptyView.setText(R.string.video_list_empty)
    }

    /** A page failed to load: the page count goes back and the failure is shown. */
    fun onLoadFailed(message: String?) {
        // Stepping back lets the next load-more retry the same page. For example, if page 3 fails,
        // the count drops to 2 and the next load-more asks for page 3 again.
        if (presenter.page > 1) presenter.page -= 1
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        // With nothing shown, the failure goes into the empty view, whose tap reloads. Otherwise
        // the list stays and a toast shows the message.
        if (videos.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            emptyView.setText(R.string.video_load_failed)
        } else {
            showToast(message)
        }
    }

    /**
     * An inner class, so it can read the fragment's videos and presenter.
     */
    private inner class VideoAdapter : RecyclerView.Adapter<CollectVideoListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CollectVideoListHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_video, parent, false), presenter)

        override fun getItemCount() = videos.size

        override fun onBindViewHolder(holder: CollectVideoListHolder, position: Int) = holder.bind(videos[position])
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
