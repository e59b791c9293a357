package com.evretra.bls.uilib.entity

import androidx.annotation.Keep

/** A picture tapped in a news page: all the page's pictures and the index of the tapped one. */
@Keep
data class MarketNewsImageH5Bean(
    val imgList: ArrayList<String> = ArrayList(),
    val index: Int = 0
)
