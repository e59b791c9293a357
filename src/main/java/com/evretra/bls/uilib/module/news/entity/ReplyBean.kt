/*
 * Holds one reply with its text, time, both users, images and like state; every parameter has a
 * default, so ReplyBean() builds an empty reply.
 */
package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep
import com.evretra.bls.video.infocomment.view.bean.CommentUser

/** A reply to a comment: [commentUser] answered [commentedUser]. */
@Keep
data class ReplyBean(
    var id: String = "",
    val comment: String = "",
    val commentTime: Long = 0,
    val commentUser: CommentUser = CommentUser(),
    val commentedUser: CommentUser = CommentUser(),
    val imageInfoModel: List<ImageInfo> = emptyList(),
    val ipArea: String = "",
    var likeCount: Long = 0,
    var liked: Boolean = false
) : ReplyItemBean {
    /**
     * Always 2, whatever the reply holds.
     */
    override fun getItemType(): Int = 2
}
