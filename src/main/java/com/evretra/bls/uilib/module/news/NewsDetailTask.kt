/*
 * Parses a detail response body and stores its first entry both in the memory cache and in the
 * database.
 */
package com.evretra.bls.uilib.module.news

import com.evretra.commonlib.net.ReturnModel
import json.JsonHelper

class NewsDetailTask(private val response: ReturnModel, private val newsId: String) : Runnable {

    override fun run() {
        val bean = JsonHelper.Gson2.fromJson(
            response.bodyMessage,
            NewsCacheManager.NewsDetailListBean::class.java
        )
        if (bean != null && bean.quotesNewsDetailModelList.isNotEmpty()) {
            // The memory entry is keyed by the requested newsId, while writeCache keys the row by
            // the entry's own newsId.
            NewsCacheManager.memoryCache.put(newsId, bean.quotesNewsDetailModelList.first())
            NewsCacheStore.writeCache(bean.quotesNewsDetailModelList.first())
        }
    }

}
