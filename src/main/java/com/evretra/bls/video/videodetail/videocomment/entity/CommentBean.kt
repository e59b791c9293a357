package com.evretra.bls.video.videodetail.videocomment.entity

import java.io.Serializable

/**
 * A comment under a video, with the first replies and the reply count.
 */
data class CommentBean(
    val id: String = "",
    val comment: String = "",
    val commentTime: Long = 0,
    val commentUser: CommentUserBean = CommentUserBean(),
    val imageInfoModel: CommentImageBean? = null,
    var likeCount: Long = 0,
    var isLiked: Boolean = false,
    var replyCount: Int = 0,
    var replyList: List<ReplayBean> = emptyList(),
) : Serializable
