package com.evretra.bls.video.minecomment.entity

import java.io.Serializable

/**
 * One of the user's video comments, with the reply it answered and the video.
 */
data class MineCommentBean(
    val id: String = "",
    val comment: String = "",
    val image: String? = null,
    val commentTime: Long = 0,
    val reply: Reply? = null,
    val video: Video? = null,
) : Serializable {
    data class Reply(
        val userName: String = "",
        val commentContent: String = "",
        val commentImage: String? = null,
    ) : Serializable

    data class Video(
        val videoId: Int = 0,
        val videoName: String = "",
        val videoImage: String = "",
    ) : Serializable
}
