/*
 * Serves news details from two levels: reads check the in-memory LRU, then fall back to the
 * database through NewsLoadTask, which copies a hit into the LRU. preload and requestDetail only
 * queue work on ThreadUtils and return at once. mainHandler is shared with the scroll listener,
 * which posts delayed preloads on it and cancels them.
 */
package com.evretra.bls.uilib.module.news

import android.os.Handler
import android.os.Looper
import android.util.LruCache
import androidx.activity.TaskRunnable
import app.thread.ThreadUtils
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * 资讯内存,数据库缓存
 */
object NewsCacheManager {
    /**
     * 临时内存缓存
     */
    val memoryCache = LruCache<String, MarketNewsBean>(4 * 4)

    /**
     * 先读内存缓存,没有再读数据库缓存
     */
    fun loadNews(newsId: String, callback: (MarketNewsBean?) -> Unit) {
        if (newsId.isBlank()) {
            callback.invoke(null)
            return
        }
        val holder = Ref.ObjectRef<MarketNewsBean?>()
        // A memory hit answers synchronously on the caller's thread; only a miss goes through
        // NewsLoadTask, whose callback arrives later through ThreadUtils.post2.
        if (memoryCache[newsId].also { holder.element = it } != null) {
            callback(holder.element)
            return
        }
        ThreadUtils.execute2(NewsLoadTask(holder, newsId, callback))
    }

    /**
     * 预加载
     */
    fun preload(source: List<MarketNewsBean>, first: Int, last: Int) {
        Logger.debug("TAG", "---------------->preload,start=$first,end=$last")
        // last is exclusive, so last equal to source.size is allowed; for example first=3, last=8
        // takes items 3 to 7. A negative first throws inside the try and is only logged.
        if (first > last || last > source.size) {
            return
        }
        try {
            val newsIdList =
                source.subList(first, last).filter {
                    //只预加载一些固定类型的资讯
                    (it.isFinancialNews || it.isAnalyst || it.isInstPre || it.isStockNews ||
                            it.isAnnounce || it.isRating)
                }
                    .map { it.newsId }
            if (newsIdList.isNotEmpty()) {
                Logger.debug("TAG", "---------------------->preload ids =${newsIdList.size}")
                ThreadUtils.execute2(TaskRunnable(newsIdList, 5))
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 强刷某个资讯的详情
     */
    fun requestDetail(newsId: String) {
        ThreadUtils.execute2(NewsFetchTask(newsId, 4))
    }

    /**
     * 主线程handler,用于延迟预加载
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Gson fills this from a detail response body; NewsDetailTask caches only the first entry of
     * the list.
     */
    class NewsDetailListBean(val langId: Int, val quotesNewsDetailModelList: List<MarketNewsBean>)
}
