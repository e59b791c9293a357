package com.evretra.bls.market.detail.comment.presenter

import com.evretra.bls.market.detail.comment.model.ImpEditCommentModel
import com.evretra.bls.market.detail.comment.view.EditCommentFragment
import com.evretra.bls.uilib.module.news.entity.PostAskInfo
import com.evretra.bls.uilib.module.news.entity.PostCommentInfo
import com.evretra.bls.uilib.module.news.entity.PostReplyInfo
import app.mvp.Presenter
import app.mvp.View2

/**
 * Posts what the comment editor holds. With images, actionType, postId and content are set
 * before the upload, and the post follows once the image URLs are back.
 */
class PostCommentPresenter(var view: EditCommentFragment) : Presenter {

    lateinit var model: ImpEditCommentModel

    var actionType: Int = 1

    var postId: String = ""

    var content: String = ""

    fun onImagesUploaded(urls: List<String>) {
        val images = urls.joinToString(",")
        when (actionType) {
            4 -> model.p2mPostAddAsk(PostAskInfo(content, images))
            5, 6 -> model.p2mPostAddReply(PostReplyInfo(postId.toLong(), content, images))
            else -> model.p2mPostComment(PostCommentInfo(actionType, postId, content, images))
        }
    }

    /** Closes the editor and reloads the list the post went to. */
    fun onPosted() {
        view.hideLoading()
        view.clearInput()
        val dialog = view.allCommentFragment
        view.onInputCleared()
        // The editor's own type: a text post does not pass through actionType.
        val type = view.arguments?.getInt("action_type") ?: actionType
        if (type == 2 || type == 3) dialog?.requestCommentDetail() else dialog?.requestCommentList()
    }

    fun onPostFailed(message: String?) {
        view.hideLoading()
        view.showMessage(message ?: "")
    }

    override fun attachView(view: View2?) {
        if (view is EditCommentFragment) this.view = view
    }

    override fun detachView() {}

    override fun isAttached(): Boolean = true
}
