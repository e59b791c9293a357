package com.evretra.bls.uilib.entity.market

import androidx.annotation.Keep
import ct4.module.news.common.bean.news.HistoryReturnBean

/** Candles on both sides of a moment: [backwardNKline] before it, [forwardNKline] after it. */
@Keep
data class MarketKlineByBothWayReturnBean(
    val backwardNKline: HistoryReturnBean = HistoryReturnBean(),
    val forwardNKline: HistoryReturnBean = HistoryReturnBean()
)
