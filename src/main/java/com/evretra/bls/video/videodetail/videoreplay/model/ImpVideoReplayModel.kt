/*
 * Handles the network side of the reply panel: it fetches pages of a comment's replies and sends
 * replies, likes, deletions and image uploads, writing results into ImpVideoReplayPresenter state
 * (replayList, comment, isLoading) and its fragment. The paging request raises presenter.isLoading
 * before it starts and clears it on both outcomes; the fragment's load-more listener reads this
 * flag. Every other callback returns first when presenter.isAttached is false. After a successful
 * post the list is reloaded through presenter.initReplayList, while likes and deletions patch the
 * held list in place and redraw it.
 */
package com.evretra.bls.video.videodetail.videoreplay.model

import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videocomment.CommentApi
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentImageBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * The replies of one comment, shown in the reply panel.
 */
class ImpVideoReplayModel(private val presenter: ImpVideoReplayPresenter) {

    /** Loads page [page] of [pageSize] replies of comment [commentId]. */
    fun p2mGetReplayList(page: Int, pageSize: Int, commentId: String?) {
        presenter.isLoading = true
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoReplyListUrl, 2)
        param.addQuery("commentId", commentId ?: "")
        param.addQuery("pageIndex", page.toString())
        param.addQuery("pageSize", pageSize.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                presenter.isLoading = false
                // Any other subCode is passed to the presenter as an error with the server
                // message; this check comes before the attach check, so the presenter hears of it
                // even when detached.
                if (returnModel.subCode != "1000000") {
                    presenter.onReplayListError(returnModel.message, false)
                    return
                }
                if (!presenter.isAttached) return
                // Reads the pageDatas array from the body; when the helper returns null an empty
                // page is used instead.
                val list = JsonHelper.fromJsonToList(JsonHelper.getValuefromJson(returnModel.bodyMessage, "pageDatas"), ReplayBean::class.java) ?: emptyList()
                val fragment = presenter.fragment
                // Page 1, or no list yet, replaces the list and ends a pull-to-refresh; later
                // pages append and end a load-more, e.g. page 2 of 20 arriving with 20 held
                // replies makes 40.
                if (page == 1 || presenter.replayList == null) {
                    presenter.replayList = ArrayList(list)
                    fragment.refreshLayout.finishRefresh(true)
                } else {
                    presenter.replayList.addAll(list)
                    fragment.refreshLayout.finishLoadMore()
                }
                // A short page ends paging: with pageSize 20 a page of 20 keeps load-more on, a
                // page of 7 turns it off, and an exactly full last page leaves it on until the
                // next, empty page turns it off.
                fragment.refreshLayout.setEnableLoadMore(list.size >= pageSize)
                fragment.showReplies(presenter.replayList)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.isLoading = false
                presenter.onReplayListError(strErrMsg, false)
            }
        })
    }

    /** Posts a reply of [type] (2 to the comment, 3 to a reply) and reloads the replies. */
    fun p2mPostComment(type: Int, id: String, content: String, image: CommentImageBean?) {
        CommentApi.postComment(type, id, content, image) { error ->
            if (!presenter.isAttached) return@postComment
            presenter.fragment.hideLoading()
            if (error == null) {
                presenter.fragment.onReplySent()
                presenter.initReplayList()
            } else {
                presenter.fragment.showToast(error)
            }
        }
    }

    fun p2mPostLike(liked: Boolean, id: String, type: Int) {
        CommentApi.postLike(liked, id, type) { error ->
            if (!presenter.isAttached) return@postLike
            presenter.fragment.hideLoading()
            if (error != null) {
                presenter.fragment.showToast(error)
                return@postLike
            }
            // likeState -1 is the comment itself, otherwise the reply's index.
            val index = presenter.likeState
            // liked is the state before the tap, so the bean takes its opposite and the count
            // moves by one, floored at zero: liked true with count 0 stays 0, liked false with 4
            // becomes 5.
            if (index < 0) {
                presenter.comment?.let {
                    it.isLiked = !liked
                    it.likeCount = (it.likeCount + if (liked) -1 else 1).coerceAtLeast(0)
                }
            } else {
                // getOrNull skips an index that no longer fits the list, e.g. after a reload made
                // it shorter.
                presenter.replayList?.getOrNull(index)?.let {
                    it.isLiked = !liked
                    it.likeCount = (it.likeCount + if (liked) -1 else 1).coerceAtLeast(0)
                }
            }
            presenter.fragment.showReplies(presenter.replayList ?: emptyList())
        }
    }

    /** Deletes the comment ([i] -1, which closes the panel) or reply [i]. */
    fun p2mDeleteComment(id: String, commentIndex: Int, i: Int) {
        CommentApi.deleteComment(id) { error ->
            if (!presenter.isAttached) return@deleteComment
            presenter.fragment.hideLoading()
            if (error != null) {
                presenter.fragment.showToast(error)
                return@deleteComment
            }
            // A negative i stands for the comment itself: isReplyOnly is set and the panel closes
            // through v2pClickClose instead of redrawing.
            if (i < 0) {
                presenter.isReplyOnly = true
                presenter.v2pClickClose()
            } else {
                // An index outside the list is ignored, so a stale position cannot throw; the list
                // is redrawn either way.
                presenter.replayList?.let { if (i in it.indices) it.removeAt(i) }
                presenter.fragment.showReplies(presenter.replayList ?: emptyList())
            }
        }
    }

    fun p2mUploadImage(path: String, editBean: CommentEditBean?, smallPath: String) {
        CommentApi.uploadImages(path, smallPath) { url, smallUrl, error ->
            if (!presenter.isAttached) return@uploadImages
            // Either URL missing counts as a failure and hides the loading view with the error;
            // otherwise both URLs and the edit bean go to postCommentWithImage, and loading is
            // left as it is.
            if (url == null || smallUrl == null) {
                presenter.fragment.hideLoading()
                presenter.fragment.showToast(error)
            } else {
                presenter.postCommentWithImage(url, smallUrl, editBean)
            }
        }
    }
}
