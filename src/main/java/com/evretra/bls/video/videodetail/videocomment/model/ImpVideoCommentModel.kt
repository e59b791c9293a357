/*
 * Sends the video comment requests and writes each answer back into ImpVideoCommentPresenter's
 * state and view. Loading goes straight through RequestUtils; posting, liking, deleting and image
 * upload go through CommentApi, whose callbacks pass null on success or the error text. Every
 * callback except the list's failure paths checks presenter.isAttached before touching the view.
 * The edits work on presenter.comments, the same list object the adapter holds after setComments,
 * so row notifications show the change. Adapter positions are the comment index plus one because
 * of the header row.
 */
package com.evretra.bls.video.videodetail.videocomment.model

import android.view.View
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videocomment.CommentApi
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentImageBean
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * The comment list of a video: loading pages (hot or new first), posting, liking and deleting.
 */
class ImpVideoCommentModel(private val presenter: ImpVideoCommentPresenter) {

    /**
     * Loads page [page] of [pageSize] comments of [videoId], sorted by [sortType] (1 hot, 2 new).
     * Page 1 replaces the list.
     */
    fun p2mGetComment(sortType: Int, videoId: Int, page: Int, pageSize: Int) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoCommentListUrl, 2)
        param.addQuery("videoId", videoId.toString())
        param.addQuery("sort", sortType.toString())
        param.addQuery("pageIndex", page.toString())
        param.addQuery("pageSize", pageSize.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A non-success code hands the message to presenter.onCommentsLoaded and returns
                // before loading is cleared or the attach check runs.
                if (returnModel.subCode != "1000000") {
                    presenter.onCommentsLoaded(returnModel.message, true)
                    return
                }
                presenter.loading = false
                if (!presenter.isAttached) return
                val body = returnModel.bodyMessage
                // The page sits under pageDatas in the body. A null parse result becomes an empty
                // list, which also turns paging off below.
                val list = JsonHelper.fromJsonToList(JsonHelper.getValuefromJson(body, "pageDatas"), CommentBean::class.java) ?: emptyList()
                // The same body carries shutUp, and only the string 1 mutes the user.
                presenter.muted = JsonHelper.getValuefromJson(body, "shutUp") == "1"
                // For example, with pageSize 20, a page of 20 rows keeps load-more enabled, while
                // 12 rows disable it.
                val hasMore = list.size >= pageSize
                val view = presenter.view
                presenter.sortType = sortType
                // Page 1, or no list yet, replaces the list and rebinds the adapter. Later pages
                // append to the list the adapter already shares, so notifyDataSetChanged is
                // enough.
                if (page == 1 || presenter.comments == null) {
                    presenter.comments = ArrayList(list)
                    view.commentAdapter.setComments(presenter.comments!!, sortType)
                    view.refreshLayout.finishRefresh(true)
                } else {
                    presenter.comments!!.addAll(list)
                    view.commentAdapter.notifyDataSetChanged()
                    view.refreshLayout.finishLoadMore(true)
                }
                view.refreshLayout.setEnableLoadMore(hasMore)
                presenter.firstLoad = false
                view.setErrorViewVisibility(View.GONE)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onCommentsLoaded(strErrMsg, true)
            }
        })
    }

    /**
     * Posts a comment (mode 1) on the video, or a reply (2, 3) to comment or reply [id]; the list
     * reloads once it is posted.
     */
    fun p2mPostComment(mode: Int, id: String, content: String, image: CommentImageBean?) {
        CommentApi.postComment(mode, id, content, image) { error ->
            if (!presenter.isAttached) return@postComment
            presenter.view.showLoading()
            if (error == null) {
                // On success, the whole list is loaded again so the new comment shows.
                presenter.onCommentSent()
                presenter.loadComments()
            } else {
                presenter.view.showMessage(error)
            }
        }
    }

    /**
     * Likes or un-likes the comment at presenter.commentIndex (likeCommentIndex -1) or one of its
     * replies (likeCommentIndex the reply's index).
     */
    fun p2mPostLike(liked: Boolean, id: String, type: Int) {
        CommentApi.postLike(liked, id, type) { error ->
            if (!presenter.isAttached) return@postLike
            presenter.view.showLoading()
            if (error != null) {
                presenter.view.showMessage(error)
                return@postLike
            }
            // The row to change is read from presenter.commentIndex and likeCommentIndex when the
            // answer arrives, so they must still point at the tapped item then.
            val comments = presenter.comments ?: return@postLike
            val comment = comments.getOrNull(presenter.commentIndex) ?: return@postLike
            val replyIndex = presenter.likeCommentIndex
            if (replyIndex < 0) {
                // liked is the state before the tap, so it flips. For example, liked true with 5
                // likes becomes not liked with 4, and a count of 0 stays 0.
                comment.isLiked = !liked
                comment.likeCount = (comment.likeCount + if (liked) -1 else 1).coerceAtLeast(0)
            } else {
                comment.replyList.getOrNull(replyIndex)?.let {
                    it.isLiked = !liked
                    it.likeCount = (it.likeCount + if (liked) -1 else 1).coerceAtLeast(0)
                }
            }
            // Adapter positions are one past the list index because of the header.
            presenter.view.commentAdapter.notifyItemChanged(presenter.commentIndex + 1, "")
        }
    }

    /**
     * Deletes comment [commentIndex] ([i] -1) or its reply [i]; the row is updated in place.
     */
    fun p2mDeleteComment(id: String, commentIndex: Int, i: Int) {
        CommentApi.deleteComment(id) { error ->
            if (!presenter.isAttached) return@deleteComment
            presenter.view.showLoading()
            if (error != null) {
                presenter.view.showMessage(error)
                return@deleteComment
            }
            val comments = presenter.comments ?: return@deleteComment
            // An index that no longer fits the list, e.g. after a reload shrank it, is ignored.
            if (commentIndex !in comments.indices) return@deleteComment
            if (i < 0) {
                // Removing a comment shifts every later row, so the whole list is refreshed rather
                // than one item.
                comments.removeAt(commentIndex)
                presenter.view.commentAdapter.notifyDataSetChanged()
            } else {
                val comment = comments[commentIndex]
                // The reply list is rebuilt without index i. For example, replies [a, b, c] with i
                // 1 become [a, c], and replyCount 3 becomes 2, never going below 0.
                comment.replyList = comment.replyList.filterIndexed { index, _ -> index != i }
                comment.replyCount = (comment.replyCount - 1).coerceAtLeast(0)
                presenter.view.commentAdapter.notifyItemChanged(commentIndex + 1, "")
            }
        }
    }

    /**
     * Uploads the compressed picture and its small copy, then posts the comment with both.
     */
    fun p2mUploadImage(path: String, editBean: CommentEditBean?, smallPath: String) {
        CommentApi.uploadImages(path, smallPath) { url, smallUrl, error ->
            if (!presenter.isAttached) return@uploadImages
            // If either upload fails, nothing is posted; error holds the text of the step that
            // failed.
            if (url == null || smallUrl == null) {
                presenter.view.showLoading()
                presenter.view.showMessage(error)
            } else {
                // Both URLs go to presenter.postComment together with the draft.
                presenter.postComment(url, smallUrl, editBean)
            }
        }
    }
}
