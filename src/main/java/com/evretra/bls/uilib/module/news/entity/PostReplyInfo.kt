package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/** Body of a reply to comment [commentId]; [imgs] holds the uploaded image urls, comma separated. */
@Keep
data class PostReplyInfo(
    val commentId: Long,
    val comment: String,
    val imgs: String
)
