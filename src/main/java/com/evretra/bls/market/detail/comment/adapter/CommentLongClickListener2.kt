/*
 * Handles a long press in one of two ways chosen by kind: offering to delete a reply the signed-in
 * user wrote, or forwarding to a MultiItemTypeAdapter's long-click listener. The returned value
 * tells the view whether the press was consumed.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import com.evretra.bls.market.qa.DeleteConfirmDialog
import com.evretra.bls.uilib.module.news.entity.ReplyBean
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder
import ct4.common.user.UserSession

class CommentLongClickListener2 : View.OnLongClickListener {
    // Selects which of the merged long-click actions runs.
    val kind: Int
    val owner: Any?
    val data: Any?

    constructor(kind: Int, owner: Any?, data: Any?) {
        this.kind = kind
        this.owner = owner
        this.data = data
    }


    override fun onLongClick(v: View?): Boolean {
        return when(kind){
            0->{
                var consume = false
                // Only the reply's own author gets the dialog; for anyone else false is returned
                // so the press is not consumed.
                if ((owner as ReplyBean).commentUser.uid == UserSession.current.getUid()) {
                    // The deletion is wrapped as an action and handed to the dialog instead of
                    // running here.
                    val removeAction = DeleteCommentAction2((data as ReplyAdapter), owner as ReplyBean)
                    DeleteConfirmDialog((data as ReplyAdapter).context, removeAction).show()

                    consume = true
                }
                consume
            }

            else->{
                val owner=owner as MultiItemTypeAdapter<*>
                // Takes the listener's result, so the long press passes on unless the listener handled it.
                var consumed = false
                val vh =  data as ViewHolder
                if (owner.onItemClickListener != null) {
                    // Subtracts the header count so the listener gets a data position rather than
                    // an adapter position.
                    val position = vh.adapterPosition - owner.headersCount
                    consumed = owner.onItemClickListener!!.onItemLongClick(v!!, vh, position)
                }
                consumed
            }
        }
    }
}
