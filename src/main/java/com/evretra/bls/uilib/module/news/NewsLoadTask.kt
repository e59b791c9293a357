/*
 * Database half of loadNews: reads the row, copies a hit into the memory LRU, and always posts the
 * callback through ThreadUtils.post2, passing null when nothing was found.
 */
package com.evretra.bls.uilib.module.news

import app.thread.ThreadUtils
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import kotlin.jvm.internal.Ref

class NewsLoadTask(private val holder: Ref.ObjectRef<MarketNewsBean?>, private val newsId: String, private val callback: (MarketNewsBean?) -> Unit) : Runnable {

    override fun run() {
        val bean = NewsCacheStore.readCache(newsId)
        holder.element = bean
        if (bean != null){
            NewsCacheManager.memoryCache.put(newsId, bean)
        }
        ThreadUtils.post2 { callback(holder.element) }
    }

}
