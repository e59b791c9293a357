package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/** Body of a comment of kind [type] on post [postId]. */
@Keep
data class PostCommentInfo(
    val type: Int,
    val postId: String,
    var comment: String = "",
    var imgs: String = ""
)
