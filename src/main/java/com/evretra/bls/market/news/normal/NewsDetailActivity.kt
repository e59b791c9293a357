/*
 * Shows news details as a vertical list, starting from the item passed in the intent and fetching
 * further items as the reader scrolls to the end. The intent payload is either a JSON string or a
 * bean. A news bean is shown from cache or fetched through the presenter. An F10 parameter bean is
 * fetched through the presenter's model. Results come back through the view methods, which fill or
 * patch the adapter and track the opened item in currentNews. While resumed, the activity takes
 * the shared collect, comment and font-size callbacks and receives events; on destroy it trims the
 * shared web view pool.
 */
package com.evretra.bls.market.news.normal

import android.content.MutableContextWrapper
import android.os.Bundle
import android.view.View
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.market.news.common.NewsDetailMVPPresenter
import com.evretra.bls.market.news.common.NewsDetailView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketActivityNewsDetailsV3Binding
import com.evretra.bls.news.databinding.MarketItemNewsDetailBinding
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import ct4.module.news.common.bean.news.HistoryReturnBean
import com.evretra.bls.uilib.entity.market.MarketF10NewsDetailParamsBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.NewsCacheManager
import com.evretra.bls.uilib.news.BlNewsWebView
import com.evretra.bls.uilib.news.BlNewsWebViewPool
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog
import com.evretra.bls.uilib.news.NewsCallbacks
import com.evretra.commonlib.utils.EventBusUtil
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout
import org.greenrobot.eventbus.Subscribe
import json.JsonHelper
import app.mvp.Presenter
import org.greenrobot.eventbus.ThreadMode
import org.xutils.x

@Route(key = "MK_NEWS_DETAIL_ACTIVITY", type = 0)
class NewsDetailActivity : BaseSwipeBackActivity(), NewsDetailView {

    companion object {
        const val DEFAULT_MODE = 0
    }

    private lateinit var binding: MarketActivityNewsDetailsV3Binding
    /**
     * The item whose favour changes are drawn at adapter position 0. It is set from the intent or
     * cache, and replaced by the first loaded item when the ids match.
     */
    var currentNews: MarketNewsBean? = null
    val adapter = NewsItemRvAdapter()
    /**
     * When true, an empty result shows the empty state, and a cache hit triggers no follow-up
     * request.
     */
    var oneDetail = false
    private val presenter = NewsDetailMVPPresenter(this)
    override fun getLayoutId(): Int {
        return R.layout.market_activity_news_details_v3
    }

    override fun initView(root: View, savedInstanceState: Any?) {
        binding = MarketActivityNewsDetailsV3Binding.bind(root)
        binding.recycleView.adapter = adapter
        // A string that fails to parse becomes null and matches neither branch below, so nothing
        // is loaded.
        val data = intent.getSerializableExtra("action_data")
        val newsBean = if (data is String) {
            try {
                JsonHelper.Gson2.fromJson(data, MarketNewsBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else data
        var f10ParamsBean: MarketF10NewsDetailParamsBean? = null
        if (newsBean is MarketNewsBean) {
            oneDetail = newsBean.isOneDetail
            if (newsBean.fromShare == "1") {//分享进来，详情请求走正常详情请求接口
                currentNews = newsBean
                showLoading()
                // The second argument is always true here, whereas the list path passes oneDetail.
                presenter.loadDetail(newsBean, true, false)
            } else {//正常通过列表点进来，先查询缓存，有缓存，直接加载缓存，无缓存，再从网络加载
                // On a cache hit the cached copy is shown at once, expanded and carrying the
                // intent's stockId. Unless oneDetail, a request with the third argument true still
                // follows.
                NewsCacheManager.loadNews(newsBean.newsId) {
                    if (it == null) {
                        currentNews = newsBean
                        showLoading()
                        presenter.loadDetail(newsBean, oneDetail, false)
                    } else {
                        currentNews = it
                        it.stockId = newsBean.stockId
                        it.isExpand = true
                        refreshNewsItem(it)
                        if (!oneDetail) {
                            presenter.loadDetail(newsBean, false, true)
                        }
                    }
                }
                // Runs whatever the cache lookup returns.
                NewsCacheManager.requestDetail(newsBean.newsId)
            }
        } else {
            // Any other payload type gives null, so nothing is requested.
            f10ParamsBean = newsBean as? MarketF10NewsDetailParamsBean
            f10ParamsBean?.let {
                oneDetail = it.isOneDetail
                showLoading()
                presenter.detailModel.p2mGetDetailF10(
                    it.marketId,
                    it.stockId,
                    it.id,
                    oneDetail,
                    false
                )
            }
        }
        // Posted to the list's message queue, so the callback is assigned only after work already
        // queued there. From then on, binding the last position requests the next item.
        binding.recycleView.post { adapter.lastItemCallback = DetailLoadCallback(f10ParamsBean) }
    }

    /**
     * Called by the adapter with the last bound item. Without F10 parameters it asks for more
     * through loadDetail. Otherwise it overwrites the stored parameters' id with the last item's
     * id, so the same object advances with every call.
     */
    inner class DetailLoadCallback(private val f10ParamsBean: MarketF10NewsDetailParamsBean?) :
        (MarketNewsBean) -> Unit {
        override fun invoke(lastItem: MarketNewsBean) {
            if (f10ParamsBean == null) {
                presenter.loadDetail(
                    lastItem,
                    false,
                    true
                )
            } else {
                f10ParamsBean.apply {
                    id = lastItem.id
                    presenter.detailModel.p2mGetDetailF10(
                        this.marketId,
                        this.stockId,
                        this.id,
                        false,
                        true
                    )
                }

            }

        }

    }

    override fun onBackAction(): Boolean {
        // An intercepted back press stays on this screen; either way the result is false.
        if (isBackIntercepted()) {
            return false
        }
        super.onBackAction()
        return false
    }

    override fun setNewsList(list: List<MarketNewsBean>) {
        // Only the first item of each delivered list is expanded.
        list.firstOrNull()?.apply { isExpand = true }
        adapter.setItems(list)
        // For example, if currentNews has newsId "a" and the list starts with "b", currentNews
        // keeps its old object. It is replaced when it is unset or the ids match, such as "a" and
        // "a".
        if (list.isNotEmpty() && (currentNews == null || currentNews?.newsId == list.first().newsId)) {
            currentNews = list.first()
        }
    }

    override fun refreshNewsItem(newsBean: MarketNewsBean) {
        adapter.updateItem(newsBean)
    }

    override fun setEmptyState(isLoadMore: Boolean) {
        // isLoadMore is ignored; outside oneDetail mode an empty result changes nothing.
        if (oneDetail) {
            StateLayout.attach(binding.recycleView, null)?.changeState(1)
        }

    }

    override fun onHistoryReturned(data: HistoryReturnBean) {
    }

    override fun onFavourStatusChanged(newsId: String, favoured: Boolean) {
        showMessage(getString(if (favoured) R.string.favorites_added else R.string.vedio_cancel_favorites))
        // A match is refreshed at position 0, so this relies on currentNews being the first item.
        // Other ids are searched in the list, and an unknown id updates nothing.
        if (currentNews?.newsId?.equals(newsId) == true) {
            currentNews?.favourStatus = if (favoured) 1 else 0
            // The "Collect" payload makes the adapter redraw only the favour state.
            adapter.notifyItemChanged(0, "Collect")
        } else {
            val index = adapter.items.indexOfFirst { it.newsId == newsId }
            if (index != -1) {
                (adapter.items[index]).favourStatus = if (favoured) 1 else 0
                adapter.notifyItemChanged(index, "Collect")
            }
        }
    }

    override fun getPresenter(): Presenter? {
        return presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        val pool = BlNewsWebViewPool.pool
        // Taking one view first tells whether the pool holds anything. For a pool of three, one is
        // taken, the other two are destroyed and the first is passed to release.
        val temp = pool.poll() as? BlNewsWebView
        if (temp != null) {
            // Read after the first poll, so the loop runs once for each remaining entry.
            val size = pool.size
            for (i in 0 until size) {
                val unused = pool.poll() as? BlNewsWebView
                if (unused != null) {
                    //释放掉没用过的
                    BlNewsWebViewPool.destroy(unused)
                }

            }
            BlNewsWebViewPool.release(temp)
        } else pool.offer(BlNewsWebView(MutableContextWrapper(applicationContext), false))
    }

    override fun onPause() {
        super.onPause()
        // Clearing these on pause and setting them on resume leaves the shared callbacks with
        // whichever detail screen is in front.
        NewsCallbacks.collectCallback = null
        NewsCallbacks.commentCallback = null
        NewsCallbacks.fontSizeCallback = null
        EventBusUtil.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusUtil.register(this)
        NewsCallbacks.fontSizeCallback = {
            FontSizeAdjustmentDialog(this@NewsDetailActivity, NewsDetailFontSizeCallback(this)).show()
        }
        NewsCallbacks.collectCallback = { newsId, favoured ->
            presenter.v2pAddCollect(newsId, favoured)
        }
        // The id given by the caller reaches the comment dialog as the "action_id" argument.
        NewsCallbacks.commentCallback = {
            val dialog = AllCommentFragment()
            val bundle = Bundle()
            bundle.putString("action_id", it)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "AllCommentFragment")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(newsImageH5Bean: MarketNewsImageH5Bean) {
        // After a 50 ms delay the video is bound to the view at position 0. If that holder is not
        // laid out, nothing happens.
        x.task().postDelayed({
            binding.recycleView.findViewHolderForAdapterPosition(0)?.let {
                val viewBinding = (it as BindingAdapter.BindingViewHolder<*>).binding
                (viewBinding as MarketItemNewsDetailBinding).root.bindVideo(newsImageH5Bean)
            }
        }, 50)
    }
}
