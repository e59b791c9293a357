package com.evretra.bls.video.videodetail.videocomment.entity

import java.io.Serializable

/**
 * A reply under a comment; [replyUser] is set when it answers another reply.
 */
data class ReplayBean(
    val id: String = "",
    val comment: String = "",
    val commentTime: Long = 0,
    val commentUser: CommentUserBean = CommentUserBean(),
    val replyUser: CommentUserBean? = null,
    val imageInfoModel: CommentImageBean? = null,
    var likeCount: Long = 0,
    var isLiked: Boolean = false,
) : Serializable
