/*
 * Shows a ranked list of news fetched from hotNewsUrl. Lazy load, pull-to-refresh and a tap on the
 * empty text all run the same load. On both success and error, load ends in show, which finishes
 * the refresh spinner, replaces hotNews, notifies the adapter and toggles the empty text. The
 * adapter reads hotNews directly, so the list is changed only in show, right before
 * notifyDataSetChanged. A tap on a row resolves its current position and opens that item through
 * PreviewOpenNewPage.
 */
package com.evretra.bls.news.newmainhot

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsFragmentDynamicHotBinding
import com.evretra.bls.news.databinding.NewsItemCollectNewsBinding
import com.evretra.bls.news.homenewslist.model.ImpHomeNewsListModel
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.common.simpleRouter.Route
import dateformat.DateRangeUtil

/**
 * The most read news right now (GET hotNewsUrl), ranked; pull down to reload, tap to read.
 */
@Route(key = "NEWS_MAIN_DYNAMIC_HOT_FRAGMENT", type = 1)
class NewsMainDynamicHotFragment : BaseLazyFragment() {

    lateinit var binding: NewsFragmentDynamicHotBinding
    /**
     * The backing list of the adapter; onBindViewHolder and PreviewOpenNewPage both index into it.
     */
    val hotNews = ArrayList<MarketNewsBean>()

    private class Holder(val binding: NewsItemCollectNewsBinding) : RecyclerView.ViewHolder(binding.root)

    private val adapter = object : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(NewsItemCollectNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = hotNews.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = hotNews[position]
            // The rank is 1-based: position 0 with the title "Gold" shows "1. Gold", and a null
            // title shows "1. ".
            holder.binding.tvTitle.text = "${position + 1}. ${item.title.orEmpty()}"
            holder.binding.tvTime.text = DateRangeUtil.formatTime(item.pubTime)
            val url = item.imageUrl
            // Visibility is set on every bind because holders are recycled; without this, a row
            // with no image could keep the cover of the row it last showed.
            holder.binding.ivCover.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!url.isNullOrEmpty()) ImageLoader.load(holder.binding.root.context, url, holder.binding.ivCover)
            holder.binding.root.setOnClickListener {
                // The position is read at click time, not captured at bind, so it still matches
                // after the list changes; NO_POSITION means the row is being removed or is not
                // laid out yet.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) PreviewOpenNewPage(pos)
            }
        }
    }

    override fun getLayoutId() = R.layout.news_fragment_dynamic_hot

    override fun initView(view: View, data: Any?) {
        binding = NewsFragmentDynamicHotBinding.bind(view)
        binding.rvHot.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHot.adapter = adapter
        // The ranking comes in one page, so only pull-to-refresh is enabled.
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener { load() }
        binding.tvEmpty.setOnClickListener { load() }
    }

    override fun lazyLoad() = load()

    private fun load() {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.hotNewsUrl, 2)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A failed answer is treated like an empty list, which shows the empty text that
                // can be tapped to retry.
                show(if (returnModel.isSuccess) ImpHomeNewsListModel.parseNews(returnModel.bodyMessage) else emptyList())
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                show(emptyList())
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun show(list: List<MarketNewsBean>) {
        // The request can finish after the fragment is detached or its view is gone; such a result
        // is dropped before the binding is touched.
        if (!isAdded || view == null) return
        binding.smartRefresh.finishRefresh()
        hotNews.clear()
        hotNews.addAll(list)
        adapter.notifyDataSetChanged()
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Opens the news at [position] of the ranking. */
    @BLFastClickLimit
    fun PreviewOpenNewPage(position: Int) {
        // getOrNull ignores a tap on a position that a reload has since removed.
        val bean = hotNews.getOrNull(position) ?: return
        PageJumpUtil.openNewsDetail(bean)
    }
}
