package com.evretra.bls.market.choicenewsdetail.entity

import androidx.annotation.Keep

/** A picture tapped in the detail page: all the page's pictures and the tapped one's index. */
@Keep
data class NewsImageH5Bean(
    var currentPosition: Int = 0,
    var imgList: ArrayList<String> = ArrayList(),
)
