package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

/** A page of replies to the user's news comments. */
@Keep
data class InfoCommentReturnBean(
    val pageIndex: Int = 0,
    val totalPage: Int = 0,
    val pageDatas: List<InfoCommentBean>? = null,
)
