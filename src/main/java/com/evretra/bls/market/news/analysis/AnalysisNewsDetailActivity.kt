/*
 * Shows analyst news details as a list of expandable items, filled by NewsDetailMVPPresenter
 * through the NewsDetailView callbacks. initView reads the "action_data" extra, either a
 * MarketNewsBean or its JSON, sets currentBean and then loads the detail. A shared link loads it
 * directly; otherwise NewsCacheManager is tried first and the presenter refreshes afterwards.
 * Between onResume and onPause the activity is an EventBus subscriber and owns the global
 * NewsCallbacks, so item views can route collect, comment and font-size actions back here. A share
 * event draws an off-screen share view with a chart decoded from AppUtils.tag, saves it as a PNG
 * and shares it.
 */
package com.evretra.bls.market.news.analysis

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.MutableContextWrapper
import android.os.Bundle
import android.util.Base64
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.market.news.common.NewsDetailMVPPresenter
import com.evretra.bls.market.news.common.NewsDetailView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketActivityNewsDetailsV3Binding
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import ct4.module.news.common.bean.news.HistoryReturnBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.NewsCacheManager
import com.evretra.bls.uilib.news.BlNewsWebView
import com.evretra.bls.uilib.news.BlNewsWebViewPool
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog
import com.evretra.bls.uilib.news.NewsCallbacks
import com.evretra.bls.uilib.news.ShareImgEvent
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.BitmapSaver
import com.evretra.bls.uilib.widget.share.image.entity.GetShareImgUrlEvent
import com.evretra.commonlib.utils.EventBusUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.mvp.Presenter
import app.share.ShareUtils2
import app.support.AppUtils
import json.JsonHelper
import config.ShareFileConfig
import drawable.ClickGuard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.ThreadMode
import org.xutils.x

/**
 * 个股分析新闻详情页
 */
@Route(key = "MK_NEWS_ANALYST_DETAIL_ACTIVITY", type = 0)
class AnalysisNewsDetailActivity : BaseSwipeBackActivity(), NewsDetailView {
    /**
     * The bean this screen was opened for. onNewsListLoaded replaces it only when it is null or
     * has the same newsId, and onCollectResult uses it to decide whether position 0 must be
     * redrawn.
     */
    private var currentBean: MarketNewsBean? = null
    lateinit var binding: MarketActivityNewsDetailsV3Binding

    override fun getLayoutId(): Int {
        return R.layout.market_activity_news_details_v3
    }

    /**
     * The presenter is built in the field initializer, so it exists before initView and the
     * lifecycle callbacks call it.
     */
    private val presenter = NewsDetailMVPPresenter(this)
    override fun getPresenter(): Presenter {
        return presenter
    }

    val adapter = AnalystItemRvAdapter()

    /**
     * Copied from the incoming bean's isOneDetail. When true, load failures show the empty state
     * and a cache hit skips the follow-up presenter load.
     */
    var oneDetail = false

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Takes one WebView from the pool. If the pool is empty, a new BlNewsWebView is created on a
     * MutableContextWrapper of the application context, so it does not hold this activity.
     * Otherwise every other queued view is destroyed and the polled one is recycled. For example,
     * with 3 queued: one is polled, 2 are destroyed, and the first is recycled.
     */
    private fun release() {
        BlNewsWebViewPool.queue.let {
            val webView = it.poll()
            if (webView == null) {
                it.offer(BlNewsWebView(MutableContextWrapper(applicationContext), true))
            } else {
                // The range bound is read once, after the first poll. With 2 views left, the loop
                // runs twice and empties the queue.
                for (i in 0..<it.size) {
                    it.poll()?.let { view ->
                        BlNewsWebViewPool.destroy(view)
                    }
                }
                BlNewsWebViewPool.recycle(webView)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // NewsCallbacks are shared fields. Clearing them stops item views from calling into a
        // paused activity, and unregistering pairs with the register in onResume.
        NewsCallbacks.collectCallback = null
        NewsCallbacks.commentCallback = null
        NewsCallbacks.fontSizeCallback = null
        EventBusUtil.unregister(this@AnalysisNewsDetailActivity)
    }

    override fun onResume() {
        super.onResume()
        EventBusUtil.register(this@AnalysisNewsDetailActivity)
        // The result of the collect request comes back through onCollectResult.
        NewsCallbacks.collectCallback = { newsId, isCollect ->
            presenter.v2pAddCollect(newsId, isCollect)
        }
        // Opens the comment sheet, passing the news id under "action_id".
        NewsCallbacks.commentCallback = { newsId ->
            val commentFragment = AllCommentFragment()
            val bundle = Bundle()
            bundle.putString("action_id", newsId)
            commentFragment.arguments = bundle
            commentFragment.show(supportFragmentManager, "AllCommentFragment")
        }
        NewsCallbacks.fontSizeCallback = {
            FontSizeAdjustmentDialog(this, AnalysisTextSizeRefreshCallback(this)).show()
        }
    }

    /**
     * isError is not read; only oneDetail decides whether the list is wrapped with the empty
     * state.
     */
    override fun showLoadState(isError: Boolean) {
        if (oneDetail) {
            StateLayout.wrap(binding.recycleView, null)?.showState(StateLayout.EMPTY)
        }
    }

    override fun onNewsListLoaded(list: List<MarketNewsBean>) {
        // Only the first item is expanded before the list reaches the adapter.
        list.firstOrNull()?.isExpand = true
        adapter.setData(list)
        if (list.isNotEmpty()) {
            if (currentBean == null || currentBean?.newsId == list.first().newsId) {
                currentBean = list.first()
            }
        }

    }

    override fun updateNewsItem(bean: MarketNewsBean) {
        adapter.updateItem(bean)
    }

    /**
     * For the current bean, only adapter position 0 is redrawn with the "Collect" payload. Any
     * other id is found by a linear search, and an id not in the list (-1) changes nothing.
     */
    override fun onCollectResult(newsId: String, isCollect: Boolean) {
        showToast(getString(if (isCollect) R.string.favorites_added else R.string.vedio_cancel_favorites))
        if (currentBean?.newsId == newsId) {
            currentBean?.setFavourStatus(if (isCollect) 1 else 0)
            adapter.notifyItemChanged(0, "Collect")
            return
        }
        val index = adapter.items.indexOfFirst { it.newsId == newsId }
        if (index != -1) {
            adapter.items[index].setFavourStatus(if (isCollect) 1 else 0)
            adapter.notifyItemChanged(index, "Collect")
        }
    }

    override fun onHistoryReturned(bean: HistoryReturnBean) {

    }

    /**
     * The bean is handed to the presenter after a 50 ms delay on the xUtils task handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(bean: MarketNewsImageH5Bean) {
        x.task().postDelayed({
            presenter.onReceiveDrawBitmap(bean)
        }, 50L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareAnalysisNewsDetail(event: ShareImgEvent) {
        lifecycleScope.launch {
            val shareView = withContext(Dispatchers.Main) {
                val shareView = AnalysisNewsDetailShareView(this@AnalysisNewsDetailActivity)
                shareView.setData(AppUtils.baseUrl)
                var bitmap: Bitmap? = null
                try {
                    // AppUtils.tag is read as a data URL, and the text after "base64," (7
                    // characters) is decoded. For "data:image/png;base64,AAAA", indexOf gives 15,
                    // so decoding starts at 22. A null tag throws inside the try, and the chart
                    // then stays null.
                    val data = AppUtils.tag!!
                    val chartBuffer = Base64.decode(
                        data.substring(
                            data.indexOf(
                                "base64,", 0
                            ) + 7
                        ), Base64.DEFAULT
                    )
                    // A bounds-only decode fills the options' size fields. With inSampleSize 1,
                    // the second decode runs at full resolution.
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeByteArray(
                        chartBuffer, 0, chartBuffer.size, options
                    )
                    options.inSampleSize = 1
                    options.inJustDecodeBounds = false
                    bitmap = BitmapFactory.decodeByteArray(
                        chartBuffer, 0, chartBuffer.size, options
                    )
                } catch (e: Exception) {

                }
                shareView.setChart(bitmap)
                // Both shared values are cleared after each share, so a later share cannot reuse
                // this chart or URL.
                AppUtils.baseUrl = null
                AppUtils.tag = null
                shareView
            }
            // The view built on Main is captured to a bitmap and saved under ShareFileConfig.dir
            // with a millisecond timestamp in the file name.
            val bitmap = ClickGuard.captureView(shareView.shareView)
            val path =
                ShareFileConfig.dir + "share_" + System.currentTimeMillis() + ".png"
            if (BitmapSaver.save(bitmap, path)) {
                val file = ShareUtils2.fromImagePath(path)
                lifecycleScope.launch(Dispatchers.Main) {
                    AndroidShareUtils.shareWithoutView(0, file)
                }
            } else {
                // If saving fails, GetShareImgUrlEvent(true) is posted instead of sharing.
                EventBus.getDefault().post(GetShareImgUrlEvent(true))
            }
        }
    }


    override fun initView(rootView: View, savedInstanceState: Any?) {
        binding = MarketActivityNewsDetailsV3Binding.bind(rootView)
        binding.recycleView.adapter = adapter
        // The extra may be a serialized bean or a JSON string. If parsing fails, data stays a
        // String, the bean branch is skipped and nothing is loaded.
        var data = intent.getSerializableExtra("action_data")
        if (data is String) {
            try {
                data = JsonHelper.gson.fromJson(data, MarketNewsBean::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        if (data is MarketNewsBean) {
            oneDetail = data.isOneDetail
            // Shared links bypass the cache and load the full detail without adding a history
            // entry.
            if (data.fromShare == "1") {
                currentBean = data
                showLoading()
                presenter.loadDetail(data, isFullDate = true, addHistory = false)
            } else {
                // On a cache hit, the cached item is shown at once, expanded and with the incoming
                // stockId. Unless oneDetail is set, the presenter then reloads it with history on.
                // On a miss, the presenter loads with isFullDate equal to oneDetail.
                NewsCacheManager.loadNews(data.newsId) {
                    if (it == null) {
                        currentBean = data
                        showLoading()
                        presenter.loadDetail(data, oneDetail, false)
                    } else {
                        currentBean = it
                        it.stockId = data.stockId
                        it.isExpand = true
                        updateNewsItem(it)
                        if (!oneDetail) {
                            presenter.loadDetail(
                                data, isFullDate = false, addHistory = true
                            )
                        }
                    }
                }
                // The detail request is sent whether or not loadNews finds a cached item.
                NewsCacheManager.requestDetail(data.newsId)
            }
        }
        // The action bar, the paging and the screen's ad slots, once oneDetail is known.
        androidx.room.f_2(this, 2).run()
        // Posted so the scroll runs after the list has been laid out.
        binding.recycleView.post {
            binding.recycleView.scrollToPosition(0)
        }
        LiveEventBus.get<Any?>("PUSH_MARKET")
            .observe(this, MarketPushObserver())
        LiveEventBus.get<String>("PUSH_MARKET_STATUS")
            .observe(this, MarketStatusObserver())
        binding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the first fully visible item's WebView runs
                // window.chartResize(). If no item is fully visible, the position is -1, no holder
                // is found and nothing runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 仅在滚动结束后触发
                    val layoutManager =
                        binding.recycleView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    binding.recycleView.findViewHolderForAdapterPosition(
                        firstVisibleItemPosition
                    )?.itemView?.let {
                        val webView = (it as AnalystItemView).webView
                        if (null != webView) {
                            try {
                                webView.evaluateJavascript(
                                    "javascript:window.chartResize();", null
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * A function object that reloads the given bean's detail with isFullDate false and a history
     * entry added.
     */
    class PushStatusListener(private val activity: AnalysisNewsDetailActivity) :
        (MarketNewsBean) -> Unit {
        override fun invoke(bean: MarketNewsBean) {
            activity.presenter.loadDetail(bean, isFullDate = false, addHistory = true)
        }
    }
}
