package com.evretra.bls.video.videodetail.videocomment.entity

import java.io.Serializable

/**
 * The author of a comment or reply.
 */
data class CommentUserBean(
    val uid: Int = 0,
    val nickName: String = "",
    val headImg: String = "",
) : Serializable
