/*
 * Takes ImpCommentModel results and writes them into the AllCommentFragment's two list views:
 * lvList for comments and lvReplyList for one comment's replies. page and commentPage hold the
 * next page to request, and they advance only when a full page came back. Each callback returns
 * early while no view is attached, so answers arriving after detachView are dropped. model must be
 * assigned before any request is made.
 */
package com.evretra.bls.market.detail.comment.presenter

import com.evretra.bls.market.detail.comment.model.ImpCommentModel
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.module.news.entity.ReplyBean
import com.evretra.bls.uilib.module.news.entity.ReplyItemBean
import com.evretra.bls.uilib.module.news.entity.ReplyListCountBean
import app.mvp.Presenter
import app.mvp.View2

/**
 * Drives the comment dialog: the comment list of newsId (page) and the replies of commentId
 * (commentPage), likes and deletions. Results go straight into the dialog's two lists.
 */
class CommentPresenter(var view: AllCommentFragment?) : Presenter {

    /**
     * Must be set before toggleLike or any request; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: ImpCommentModel

    /** The same requests under the name the reply rows use. */
    val api: ImpCommentModel
        get() = model

    var newsId: String = ""

    /** The news item whose comments are listed. */
    val targetId: String
        get() = newsId

    var page: Int = 1

    var commentId: String = ""

    var commentPage: Int = 1

    fun toggleLike(type: Int, id: String, liked: Boolean) {
        model.p2mLike(type, id, liked)
    }

    /**
     * Page 1 replaces the list and chooses between the empty and content states; later pages
     * append.
     */
    fun onCommentList(list: List<CommentBean>, page: Int) {
        val listView = view?.binding?.lvList ?: return
        listView.finishRefresh(true)
        if (page == 1) {
            listView.setFirstData(list)
            if (list.isEmpty()) listView.showEmpty() else listView.showContent()
        } else {
            listView.addMoreData(list)
        }
        // For example, page 2 returning 20 items sets page to 3, while 7 items shows no-more data
        // and leaves page unchanged.
        if (list.size < ImpCommentModel.PAGE_SIZE) listView.showNoMoreData() else this.page = page + 1
    }

    fun onCommentDetail(comment: CommentBean?, replies: List<ReplyBean>, page: Int) {
        val listView = view?.binding?.lvReplyList ?: return
        listView.finishRefresh(true)
        if (page == 1) {
            // First-page rows are the comment, then a count row holding its replyCount, then the
            // replies. Without a parsed comment, only the replies are shown.
            val rows = ArrayList<ReplyItemBean>()
            if (comment != null) {
                rows.add(comment)
                rows.add(ReplyListCountBean(comment.replyCount))
            }
            rows.addAll(replies)
            listView.setFirstData(rows)
            listView.showContent()
        } else {
            // Later pages append replies only; the two header rows come from page 1 alone.
            listView.addMoreData(replies)
        }
        if (replies.size < ImpCommentModel.PAGE_SIZE) listView.showNoMoreData() else commentPage = page + 1
    }

    /**
     * Both lists are searched, since a comment can also be the header row of the reply list. Each
     * match sets liked and moves likeCount by one, for example 4 to 5 when liked becomes true.
     */
    fun onLikeChanged(type: Int, id: String, liked: Boolean) {
        val fragment = view ?: return
        val lists = listOf(fragment.binding.lvList, fragment.binding.lvReplyList)
        for (listView in lists) {
            val adapter = listView.getAdapter() ?: continue
            adapter.items.forEachIndexed { index, item ->
                when {
                    item is CommentBean && item.id == id -> {
                        item.liked = liked
                        item.likeCount += if (liked) 1 else -1
                        adapter.notifyItemChanged(index)
                    }
                    item is ReplyBean && item.id == id -> {
                        item.liked = liked
                        item.likeCount += if (liked) 1 else -1
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /** A deleted reply reloads the replies; a deleted comment reloads the comment list. */
    fun onDeleted(id: String, type: Int) {
        val fragment = view ?: return
        // Type 3 is a reply; any other type reloads the comment list.
        if (type == 3) fragment.requestCommentDetail() else fragment.requestCommentList()
    }

    fun onRequestError(message: String?) {
        val fragment = view ?: return
        // Both lists end their refresh as failed, since the message does not say which request
        // failed.
        fragment.binding.lvList.finishRefresh(false)
        fragment.binding.lvReplyList.finishRefresh(false)
        fragment.showMessage(message ?: "")
    }

    override fun attachView(view: View2?) {
        // A view of any other type is ignored, and the current view is kept.
        if (view is AllCommentFragment) this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun isAttached(): Boolean = view != null
}
