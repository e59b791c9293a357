/*
 * Reads and writes NewsCacheBean rows keyed by newsId, with each news item stored as JSON. Both
 * methods log any exception and carry on, so callers get null or a skipped write.
 */
package com.evretra.bls.uilib.module.news

import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.toJson2
import db.DbManager
import json.JsonHelper
import logging.Logger

object NewsCacheStore {

    fun readCache(newsId: String): MarketNewsBean? {
        try {
            val dbWhereBuilder = DbManager.DbWhereBuilder(NewsCacheBean::class.java)
            dbWhereBuilder.where(newsId, "newsId", "=")
            // Any failure here, including the cast of the lookup result, ends in the catch and
            // yields null.
            val first = dbWhereBuilder.db.findFirst() as NewsCacheBean
            return JsonHelper.Gson2.fromJson(first.data, MarketNewsBean::class.java)
        } catch (e: Exception) {
            Logger.error(e)
        }
        return null
    }

    fun writeCache(bean: MarketNewsBean) {
        try {
            DbManager.DbWhereBuilder<NewsCacheBean>(NewsCacheBean::class.java).db.
            save(NewsCacheBean(bean.newsId, bean.toJson2(), bean.pubTime))
        } catch (e: Exception) {
            Logger.error(e)
        }
    }
}
