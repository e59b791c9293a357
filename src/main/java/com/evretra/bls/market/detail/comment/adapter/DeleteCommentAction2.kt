/*
 * Deletes a reply when invoked, as a Function0 the confirm dialog can call, and does nothing when
 * the adapter has no comment dialog.
 */
package com.evretra.bls.market.detail.comment.adapter

import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.uilib.module.news.entity.ReplyBean

class DeleteCommentAction2(
    private val adapter: ReplyAdapter,
  private val comment: ReplyBean
) : Function0<Unit> {
    override fun invoke() {
        adapter.run { commentDialog?.let { (it.target as AllCommentFragment).presenter.api.p2mDeleteComment(comment.id, 3) } }
    }
}
