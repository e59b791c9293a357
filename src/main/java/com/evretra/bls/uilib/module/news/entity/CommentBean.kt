/*
 * Comment entry carrying its user, images and replies. @Keep shields it from code shrinking,
 * getItemType always reports type 0, and the like and reply fields are vars, so they can change in
 * place.
 */
package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep
import com.evretra.bls.video.infocomment.view.bean.CommentUser

@Keep
data class CommentBean(
    val comment: String,
    val commentTime: Long,
    val commentUser: CommentUser,
    val id: String,
    val imageInfoModel: List<ImageInfo>,
    val ipArea: String,
    var likeCount: Long,
    var liked: Boolean,
    var replyCount: Long,
    val replyList: List<ReplyBean>,
    val rootComment: Boolean,
    val topComment: Boolean
) : ReplyItemBean {
    override fun getItemType(): Int {
        return 0
    }
}
