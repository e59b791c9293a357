package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/** Query of the news list paged by time: [timestamp] is the time of the last item shown. */
@Keep
data class SearchNewsByTimeBean(
    var timestamp: Long? = null,
    var showNewsType: Int = 0,
    var hasFirstImage: Int = 1
)
