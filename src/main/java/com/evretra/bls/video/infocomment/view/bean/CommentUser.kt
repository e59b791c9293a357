package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

/** The author of a news comment. */
@Keep
data class CommentUser(
    val uid: Int = 0,
    val nickName: String = "",
    val headImg: String = "",
)
