/*
 * Carries detail items with their language id, both non-null.
 */
package com.evretra.bls.market.news.normal

import com.evretra.bls.uilib.module.market.db.MarketNewsBean

data class NewsDetailListBean(
    val langId: Int,
    val quotesNewsDetailModelList: List<MarketNewsBean>
)
