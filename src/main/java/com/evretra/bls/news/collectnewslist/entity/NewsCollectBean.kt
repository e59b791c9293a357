package com.evretra.bls.news.collectnewslist.entity

import com.evretra.bls.uilib.module.market.db.MarketNewsBean

/**
 * One saved news item: when it was saved ([createTime], seconds) and the news itself, which the
 * server may leave out for news deleted since.
 */
class NewsCollectBean {
    var favourId: String? = null
    var refId: String? = null
    var createTime: Long = 0
    var newsBean: MarketNewsBean? = null
}
