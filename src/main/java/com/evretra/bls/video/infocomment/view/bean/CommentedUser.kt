package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

/** The user a news comment answers. */
@Keep
data class CommentedUser(
    val uid: Int = 0,
    val nickName: String = "",
)
