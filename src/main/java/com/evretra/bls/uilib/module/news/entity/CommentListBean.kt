package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/**
 * @Description: 评论列表数据
 */
@Keep
data class CommentListBean(
    val pageIndex: Int,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int,
    val pageDatas: List<CommentBean>
)
