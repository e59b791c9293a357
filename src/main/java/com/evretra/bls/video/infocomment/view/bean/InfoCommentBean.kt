package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

/**
 * A reply to one of the user's news comments: [comment] is the user's comment, [reply] the
 * answer, [news] the article. A status of 0 marks a deleted entry.
 */
@Keep
data class InfoCommentBean(
    val id: String = "",
    val comment: String = "",
    val status: Int = 0,
    val rootComment: Boolean = false,
    val imageInfoModel: List<ImageInfoModel>? = null,
    val reply: Reply,
    val news: News,
)
