/*
 * Dispatches a row click to one of five actions chosen by kind, with owner and data cast to that
 * action's types: editing a comment, reporting a dividend row, opening an analyst article and
 * marking it read, reporting a flash item, or opening flash sharing. A kind that does not match
 * the argument types fails with ClassCastException at click time.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.calendartab.dividend.CalendarDividendViewHolder
import com.evretra.bls.news.calendartab.dividend.DividendAdapter
import com.evretra.bls.news.columndetails.PageData
import com.evretra.bls.news.databinding.NewsAnalystBinderBinding
import com.evretra.bls.news.flashlist.view.FlashTitleAndImgHolder
import com.evretra.bls.news.homenewslist.view.ExpandHelper
import com.evretra.bls.uilib.db.read.ReadStatusBean
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import app.thread.ThreadUtils
import database.MarketLocalDB

class CommentRowClickListener : View.OnClickListener {
    // Selects which of the merged click actions runs.
    val kind: Int
    val owner: Any?
    val data: Any?

    constructor(kind: Int, owner: Any?, data: Any?) {
        this.kind = kind
        this.owner = owner
        this.data = data
    }




    override fun onClick(v: View?) {
        when (kind) {
            0->{
                (owner as ReplyAdapter).commentDialog?.let {
                    // Runs only while the adapter's comment dialog exists, opening editing for the
                    // comment's id.
                    AllCommentFragment.openEditComment(it.target as AllCommentFragment, 2, (data as CommentBean).id)
                }
            }
            1 -> {
                (owner as DividendAdapter).listener?.run {
                    // The index is read from the holder at click time; a holder with no position
                    // ends the block without calling the listener.
                    val index = (data as CalendarDividendViewHolder).bindingAdapterPosition
                    if (index == RecyclerView.NO_POSITION) return@run
                    onItemClick(index, (owner as DividendAdapter).items[index])
                }
            }
            2 -> {
                // Transaction-analysis pages open by news id through the market-news route, and
                // other pages through news detail.
                if ((owner as PageData).isTransactionAnalysis) {
                    PageJumpUtil.openMarketNewsFromObject((owner as PageData).newsId)
                } else {
                    PageJumpUtil.openNewsDetailById((owner as PageData).newsId)
                }
                // The read state is stored and the title dimmed only on the first open; later
                // clicks just navigate.
                if (!((owner as PageData).isRead)) {
                    (owner as PageData).isRead = true
                    val readStatus = ReadStatusBean((owner as PageData).newsId, true)
                    ThreadUtils.execute { MarketLocalDB.getDatabase().newsDao().markAsRead(readStatus) }

                    (data as NewsAnalystBinderBinding).tvTitle.alpha =
                        if ((owner as PageData).isRead) 0.4f else 1.0f
                }
            }
            3 -> {
                (owner as FlashTitleAndImgHolder).callback.run {
                    (data as FlashBean).run {
                        // Reports the click before the selection, both with the same bean.
                        onFlashClicked(this)
                        onFlashSelected(this)
                    }
                }
            }
            else -> {
                (owner as ExpandHelper).toFlashShareActivity(data as FlashBean)
            }
        }
    }
}
