/*
 * Turns view requests into model calls and model results into host calls for a paged news list.
 * Paging uses a cursor of lastPubTime and lastNewsId. Both come from the last item of each
 * non-empty page and feed the next-page request. First pages leave out the headline ids stored by
 * setHeadlines. It registers for EventBus in attachView and unregisters in detachView, and it
 * drops results that arrive while no view is attached.
 */
package com.evretra.bls.news.homenewslist.presenter

import app.contract.MarketLotsCallback
import org.greenrobot.eventbus.Subscribe
import app.mvp.BasePresenter2
import app.mvp.View2
import app.share.ShareUtils2
import app.support.ApiRequests
import com.evretra.bls.news.homenewslist.model.ImpHomeNewsListModel
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.SearchNewsByTimeBean
import com.evretra.bls.uilib.utils.push.event.CollectionOptionEvent
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.galvenia.common.utils.CollectionUtils
import org.greenrobot.eventbus.ThreadMode

class ImpHomeNewsListPresenter(private val host: MarketLotsCallback) :
    BasePresenter2(host, 0) {
    val model = ImpHomeNewsListModel(this)
    val view4: MarketLotsCallback get() = host
    private var loadType: Int = -1
    var showNewsType: Int = 0
    var lastPubTime: Long = 0
    private var lastNewsId: String = ""
    private var headlineIds: MutableList<String> = mutableListOf()
    override fun attachView(view: View2) {
        super.attachView(view)
        EventBusUtil.register(this)
    }

    override fun detachView() {
        super.detachView()
        EventBusUtil.unregister(this)
    }

    /**
     * loadType 1 asks for the first page and sets no timestamp; any other value asks for the page
     * after topTime. hasFirstImage is forced to 0 for every later page and for types 2 and 5, so
     * only a first page of the other types keeps the request's default.
     */
    fun loadNews(loadType: Int, topTime: Long) {
        val request = SearchNewsByTimeBean()
        if (loadType != 1) {
            request.timestamp = topTime
        }
        request.showNewsType = showNewsType

        if (loadType != 1 || showNewsType == 2 || showNewsType == 5) {
            request.hasFirstImage = 0
        }

        model.p2mGetData(loadType, request)
    }

    /** Stores the news item as read, so the list shows it read after a reload. */
    fun p2mSaveReadRecord(bean: MarketNewsBean) {
        app.newsdb.MarketNewsApi.save(bean)
    }

    fun loadTopNews() {
        model.getTopNews()
    }

    /**
     * The ids are kept so handleNewsData can drop these items from a first page; a first page that
     * arrives before this call is not filtered.
     */
    fun setHeadlines(list: List<MarketNewsBean>) {
        headlineIds.clear()
        headlineIds = list.map { it.newsId }.toMutableList()
        host.showHeadlines(list)
    }

    fun handleNewsData(array: ArrayList<MarketNewsBean>, loadType: Int) {
        if (!isAttached) return
        var datas = array
        // An empty first page shows the empty state. An empty later page appends nothing, which
        // still ends the loading.
        if (CollectionUtils.isEmpty(datas)) {
            if (loadType == 1) {
                host.showEmpty()
            } else {
                host.showNews(arrayListOf(), false)
            }
        } else {
            this.loadType = loadType
            if (loadType == 1) {
                if (headlineIds.isNotEmpty()) {
                    datas = ArrayList(datas.filter { !headlineIds.contains(it.newsId) })
                }
            } else {
                // The previous page ended on this item, and a request from its pubTime can return
                // it again. Example: a page ending with id "a" at pubTime 1000 makes the next
                // request start at 1000, and "a" is dropped if it comes back.
                val id = lastNewsId
                if (datas.isNotEmpty()) {
                    datas = ArrayList(datas.filterNot { it.newsId == id })
                }
            }

            ApiRequests.markNewsRead(datas)
            host.showNews(datas, loadType == 1)
            // The cursor comes from the unfiltered array, so paging moves on even when filtering
            // left nothing to show.
            val index = array.lastIndex

            // 获取本次的发布时间，下次加载时传入
            lastPubTime = array[index].pubTime
            lastNewsId = array[index].newsId
        }
    }

    /**
     * A failed request ends the refresh; a failed first page shows the error state, a failed
     * later page only a message.
     */
    fun handleNewsError(msg: String?, loadType: Int) {
        if (!isAttached) return
        if (loadType == 1) {
            host.onLoadFinished(false)
        } else {
            host.onRequestError(msg)
        }
    }

    /** A short message to the user, when a view is there to show it. */
    fun showMessage(msg: String?) {
        if (isAttached && !msg.isNullOrEmpty()) host.onRequestError(msg)
    }
    /**
     * 分享新闻
     */
    fun shareNews(news: MarketNewsBean?) {
        // Type 2 builds the share bean with fromNewsBean and other types with
        // fromNewsBeanWithLink. The item's langId goes to the host as its style argument.
        news?.apply {
            if (showNewsType == 2) {
                val bean = ShareUtils2.fromNewsBean(this)
                host.shareNews(langId, bean)
            } else {
                val bean = ShareUtils2.fromNewsBeanWithLink(this)
                host.shareNews(langId, bean)
            }
        }
    }

    @BLFastClickLimit
    fun v2pAddCollect(isCollect: Boolean, bean: MarketNewsBean?) {
        // isCollect true adds the item to the collection and false removes it, both by newsId; a
        // null bean does nothing.
        if (bean == null) return
        if (isCollect) {
            model.p2mAddCollect(bean.newsId)
        } else {
            model.p2mCancelCollect(bean.newsId)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelCollection(event: CollectionOptionEvent?) {
        // Forwards collection changes posted on EventBus to the host only while a view is
        // attached.
        if (isAttached && event != null) {
            host.onCollectionChanged(event)
        }
    }

    /**
     * 市场设置变化（如K线红绿颜色）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMarketSettingChangeEvent(value: String?) {
        host.onMarketSettingChangeEvent(value)
    }
}
