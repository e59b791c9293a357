/*
 * A list item view that hosts a pooled news WebView and covers long collapsed content with a
 * bottom mask. attachWebView takes a WebView from the pool or builds one, and bind loads or
 * renders the bean into it. The mask is decided by checkContentHeight, then
 * ScrollPositionCallback, then BottomMaskVisibilityTask. release hands the WebView back to the
 * pool and clears data and webView, so the next bind attaches again.
 */
package com.evretra.bls.market.news.normal

import android.content.Context
import android.content.MutableContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.evretra.bls.market.detail.comment.adapter.CommentActionClickListener
import com.evretra.bls.news.databinding.MarketNewsItemViewBinding
import com.evretra.bls.uilib.db.read.ReadStatusBean
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import com.evretra.bls.uilib.event.NewsReadEvent
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.news.BlNewsWebView
import com.evretra.bls.uilib.news.BlNewsWebViewPool
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog
import com.evretra.bls.uilib.news.NewsCallbacks
import com.evretra.commonlib.utils.EventBusUtil
import com.evretra.commonlib.utils.ScreenUtil
import database.MarketLocalDB
import logging.Logger
import org.json.JSONObject
import templates.NewsTemplates
import app.thread.ThreadUtils
import preview.ImagePreviewHelper

open class NewsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_INDEX = 0
    }
    val binding: MarketNewsItemViewBinding

    var data: MarketNewsBean? = null

    private fun setDisallowScroller(disallow: Boolean) {
        webView?.setDisallowScroller(disallow)
    }

    @JvmField
    var webView: BlNewsWebView? = null

    init {
        binding = MarketNewsItemViewBinding.inflate(LayoutInflater.from(context), this)
    }

    @JvmField
    var layoutChangeListener: NewsItemLayoutListener? = null

    @MainThread
    open fun attachWebView() {
        // Repeated binds keep the same WebView until release clears it.
        if (webView != null) return
        // 优先复用池中的 WebView，只替换其上下文
        var view = BlNewsWebViewPool.queue.poll() as BlNewsWebView?
        if (view == null) {
            val wrapper = MutableContextWrapper(context)
            // The WebView's context is a MutableContextWrapper, so a pooled view can later be
            // rebased onto another item's context.
            view = BlNewsWebView(MutableContextWrapper(wrapper), false)
        } else {
            (view.context as MutableContextWrapper).setBaseContext(context)
        }
        view.prepare(false)
        // Index 0 puts the WebView beneath the inflated views, so the mask and the expand button
        // draw over it.
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView = view
        // The WebView and its children cannot take focus.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    @MainThread
    open fun bind(bean: MarketNewsBean) {
        attachWebView()
        data = bean
        binding.btnExpand.setOnClickListener(
            CommentActionClickListener(1, bean, this)
        )
        // The mask stays hidden until the height check decides to show it.
        binding.bottomMask.visibility = View.GONE

        webView?.run {
            // A loaded page renders straight away; a page still loading keeps the bean as pending;
            // any other state starts a fresh load of the analyst or news template, with assets as
            // the base URL.
            when (pageState) {
                STATE_LOADED -> renderNewsBean(bean)
                STATE_LOADING -> {
                    pendingKline = true
                    pendingBean = bean
                }
                else -> {
                    pageState = STATE_LOADING
                    if (bean.isAnalyst) {
                        try {
                            loadDataWithBaseURL(
                                "file:///android_asset/news/",
                                NewsCallbacks.buildAnalystHtml(NewsTemplates.analystTemplate, bean),
                                "text/html", "UTF-8", null
                            )
                        } catch (e: java.lang.Exception) { Logger.error(e) }
                    } else {
                        try {
                            loadDataWithBaseURL(
                                "file:///android_asset/news/",
                                NewsCallbacks.buildNewsHtml(NewsTemplates.newsTemplate, bean),
                                "text/html", "UTF-8", null
                            )
                        } catch (e: java.lang.Exception) { Logger.error(e) }
                    }
                }
            }
            // Runs after every branch, including one that has only just started a load.
            post { renderNewsBean(bean) }
        }

        // The listener is added once per attached WebView; release removes it and sets it to null
        // so the next bind adds it again.
        if (layoutChangeListener == null) {
            layoutChangeListener = NewsItemLayoutListener(this)
            webView?.addOnLayoutChangeListener(layoutChangeListener)
        }
        // A collapsed bean blocks WebView scrolling; an expanded one allows it.
        setDisallowScroller(!bean.isExpand)
    }

    internal fun expandContent(bean: MarketNewsBean) {
        // The flag lives on the bean, so a later bind of the same bean keeps scrolling enabled.
        bean.isExpand = true
        binding.bottomMask.visibility = GONE
        setDisallowScroller(!bean.isExpand)
    }

    /** The page has its size now: its content height is measured to place the mask. */
    fun setContentViewHeight() = checkContentHeight()

    fun checkContentHeight() {
        if (data != null) {
            val webViewHeight = webView?.height ?: 0
            // Skipped before layout, when the height is 0. The page gets the height in dp (900 px
            // at density 3 gives 300), while the callback keeps the raw pixels.
            if (webViewHeight > 0) {
                webView?.getNewsContentHeight(
                    data!!.newsId,
                    ScreenUtil.px2dp(webViewHeight.toFloat()).toInt(),
                    ScrollPositionCallback(this, webViewHeight)
                )
            }
        }
    }

    open fun release() {
        layoutChangeListener?.let {
            webView?.removeOnLayoutChangeListener(it)
            layoutChangeListener = null
        }

        // The scroll offset is saved into the bean before data is cleared, and a WebView already
        // in the pool is not added a second time.
        data?.scrollY = webView?.scrollY ?: 0
        webView?.let {
            if (!BlNewsWebViewPool.isInPool(it))
                BlNewsWebViewPool.recycle(it)
        }

        webView = null
        data = null
    }

    open fun onRecycled() {
    }

    open fun markAsRead() {
        webView?.setPageSize(FontSizeAdjustmentDialog.FontSizeLevelReader.getFontSizeLevel(), null)
        (if ((data?.newsId?:null)==null){
            if (data != null) {
                data!!.id
            } else null
        }else{
            data?.newsId
        })?.let {
            val readStatus = ReadStatusBean(it, true)
            // The database write runs through ThreadUtils.execute2, while the read event is posted
            // at once.
            ThreadUtils.execute2 {
                MarketLocalDB.getDatabase().newsDao().markAsRead(readStatus)
            }
            EventBusUtil.post(NewsReadEvent(it))
        }
    }

    fun setTextSize(level: Int) {
        // After the page is resized, the content height is measured again, so the mask follows the
        // new text size.
        webView?.setPageSize(level, ContentHeightCallback(this))
    }

    /** A picture tapped in the page: previews the page's pictures from the tapped one. */
    fun bindVideo(bean: MarketNewsImageH5Bean) {
        ImagePreviewHelper.getInstance().previewImages(context, bean.imgList, bean.index)
    }

    fun collectInfo(id: String, isCollect: Boolean) {
        try {
            val jsonData = JSONObject()
            jsonData.put("id", id)
            // The type is 1 to collect and 2 to uncollect, and the object is inlined as a script
            // literal, for example {"id":"42","type":1}.
            jsonData.put("type", if (isCollect) 1 else 2)
            webView?.evaluateJavascript("javascript:window.collectInfor($jsonData);", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
