package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/** The title row above the replies, showing how many there are. */
@Keep
data class ReplyListCountBean(
    var replyCount: Long = 0
) : ReplyItemBean {
    override fun getItemType(): Int = 1
}
