package com.evretra.bls.video.seldeno.entity

import java.io.Serializable

/**
 * A reply to one of the user's video comments: who replied, what, and under which video.
 */
data class MessageCommentBean(
    val id: Long = 0,
    val content: String = "",
    val img: String? = null,
    val createTime: Long = 0,
    val langId: Int = 0,
    val commentBodyModel: CommentBodyModelBean = CommentBodyModelBean(),
) : Serializable {
    /**
     * The user's comment that was replied to.
     */
    data class CommentBodyModelBean(
        val commentId: String = "",
        val comment: String = "",
        val commentImage: String? = null,
        val videoId: Int = 0,
        val videoName: String = "",
        val videoImage: String = "",
        val fromUser: FromUserBean = FromUserBean(),
    ) : Serializable {
        data class FromUserBean(
            val uid: Int = 0,
            val nickName: String = "",
            val headImg: String = "",
        ) : Serializable
    }
}
