/*
 * Shows the headline list in a vertical RecyclerView. onCreate wires up the views and calls load.
 * load requests the headline URL from the app config and passes the parsed news to show, or an
 * empty list on any failure. show replaces the adapter's items and switches between the list and
 * an empty view. Tapping the empty view runs load again, so retries take the same path as the
 * first load.
 */
package com.evretra.bls.news.homenewslist.headlines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.drm.i_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ViewClickHandler
import com.evretra.bls.news.databinding.NewsActivityHeadlinesBinding
import com.evretra.bls.news.databinding.NewsItemCollectNewsBinding
import com.evretra.bls.news.homenewslist.model.ImpHomeNewsListModel
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.common.simpleRouter.Route
import dateformat.DateRangeUtil

/**
 * All current headlines, one under the other; a tap opens the news.
 */
@Route(key = "HEADLINE_LIST_ACTIVITY_KEY", type = 0)
class HeadlinesActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view is used; it is lateinit, so reading it earlier throws.
     */
    lateinit var binding: NewsActivityHeadlinesBinding

    class Holder(val binding: NewsItemCollectNewsBinding) : RecyclerView.ViewHolder(binding.root)

    /** Once the list rests, the news of the rows in sight are preloaded (i_2 kind 4). */
    class ScrollListener(@JvmField val outer: HeadlinesActivity) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // It acts only once scrolling settles. The work is posted, so it runs on a later turn
            // of the main thread's message queue instead of inside this callback.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) recyclerView.post(i_2(4, recyclerView, this))
        }
    }

    class HeadlinesAdapter : RecyclerView.Adapter<Holder>() {
        val items = ArrayList<MarketNewsBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(NewsItemCollectNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.tvTitle.text = item.title
            holder.binding.tvTime.text = DateRangeUtil.formatTime(item.pubTime)
            val url = item.imageUrl
            // A null or empty imageUrl hides the cover and skips loading. A recycled row that gets
            // a URL has its cover made visible again.
            holder.binding.ivCover.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!url.isNullOrEmpty()) ImageLoader.load(holder.binding.root.context, url, holder.binding.ivCover)
            // The lambda captures this row's item, so each bind replaces the listener left from
            // the row's earlier item.
            holder.binding.root.setOnClickListener { PageJumpUtil.openNewsDetail(item) }
        }
    }

    val adapter = HeadlinesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityHeadlinesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener(ViewClickHandler(this, 5))
        binding.rvHeadlines.layoutManager = LinearLayoutManager(this)
        binding.rvHeadlines.adapter = adapter
        binding.rvHeadlines.addOnScrollListener(ScrollListener(this))
        binding.tvEmpty.setOnClickListener { load() }
        load()
    }

    private fun load() {
        // Progress is shown and the empty view hidden before every request, including retries from
        // the empty view.
        binding.pbLoading.visibility = View.VISIBLE
        binding.tvEmpty.visibility = View.GONE
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.headlineNewsUrl, 2)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A reply with isSuccess false is handled like an error: it ends in an empty list,
                // which shows the empty view.
                show(if (returnModel.isSuccess) ImpHomeNewsListModel.parseNews(returnModel.bodyMessage) else emptyList())
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                show(emptyList())
            }
        })
    }

    private fun show(list: List<MarketNewsBean>) {
        // The reply can arrive while the page is finishing; it is dropped then, and no view is
        // touched.
        if (isFinishing) return
        binding.pbLoading.visibility = View.GONE
        // The items are replaced, not appended, so a retry never doubles the rows.
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
