package com.evretra.bls.market.detail.comment.adapter

import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.uilib.module.news.entity.CommentBean

/**
 * 删除评论操作
 * 
 * 功能：
 * - 调用删除评论 API
 */
class DeleteCommentAction(
    private val adapter: CommentAdapter,
    private val bean: CommentBean
) : () -> Unit {

    /**
     * Does nothing when commentListener is null. Its target must be an AllCommentFragment. Passes 2,
     * the same value comment likes use.
     */
    override fun invoke() {
        adapter.commentListener?.apply {
            val presenter = (target as AllCommentFragment).presenter
            presenter.model.p2mDeleteComment(bean.id, 2)
        }
    }
}
