/*
 * Sends the comment editor's image uploads and posts through RequestUtils and reports to
 * PostCommentPresenter. A successful post goes to onPosted, a finished upload run to
 * onImagesUploaded with the collected URLs, and any failure to onPostFailed. Comments go to the
 * bodyRequest address. Replies and questions go to the "reply" and "ask" addresses beside it.
 * Uploads run strictly one after another, each started from the previous one's success callback.
 */
package com.evretra.bls.market.detail.comment.model

import com.evretra.bls.market.detail.comment.presenter.PostCommentPresenter
import com.evretra.bls.uilib.module.news.entity.PostAskInfo
import com.evretra.bls.uilib.module.news.entity.PostCommentInfo
import com.evretra.bls.uilib.module.news.entity.PostReplyInfo
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper
import java.io.File

/**
 * Posting from the comment editor: image uploads, comments, replies and questions. Answers go
 * back to the presenter.
 */
class ImpEditCommentModel(private val presenter: PostCommentPresenter) {

    private val urls get() = AppConfigHolder.getInstance().urls

    /** The comment service's address for action, next to its add address. */
    private fun commentUrl(action: String): String = urls.bodyRequest.substringBeforeLast('/') + "/" + action

    fun p2mPostComment(info: PostCommentInfo) = post(urls.bodyRequest, JsonHelper.toJson(info))

    fun p2mPostAddReply(info: PostReplyInfo) = post(commentUrl("reply"), JsonHelper.toJson(info))

    fun p2mPostAddAsk(info: PostAskInfo) = post(commentUrl("ask"), JsonHelper.toJson(info))

    /** Uploads the files one after another; the presenter gets their URLs in the same order. */
    fun p2mUploadImages(paths: List<String>) {
        // Starts at index 0 with an empty list. An empty paths list reports an empty URL list at
        // once, with no request sent.
        uploadFrom(paths, 0, ArrayList())
    }

    /**
     * Chains through callbacks: each success appends one URL and calls this with index + 1. For
     * example, with 3 paths, files 0, 1 and 2 upload in turn, then onImagesUploaded gets 3 URLs in
     * that order.
     */
    private fun uploadFrom(paths: List<String>, index: Int, urls: ArrayList<String>) {
        if (index >= paths.size) {
            presenter.onImagesUploaded(urls)
            return
        }
        // this.urls is needed because the parameter urls shadows the config property.
        val param = HttpRequestParam(this.urls.uploadUrl, 1)
        param.requestParams.isMultipart = true
        param.requestParams.addBodyParameter("file", File(paths[index]))
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) {
                    val url = JsonHelper.getValuefromJson(returnModel.bodyMessage, "url")
                    // Falls back to the raw body when there is no "url" field, then to "", so the
                    // list keeps one entry per file.
                    urls.add(url ?: returnModel.bodyMessage ?: "")
                    uploadFrom(paths, index + 1, urls)
                } else {
                    // A failure ends the chain; onImagesUploaded is not called and the URLs
                    // collected so far are dropped.
                    presenter.onPostFailed(returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onPostFailed(strErrMsg)
            }
        })
    }

    private fun post(url: String, body: String) {
        val param = HttpRequestParam(url, 1)
        param.addBody(body)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) presenter.onPosted() else presenter.onPostFailed(returnModel.message)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onPostFailed(strErrMsg)
            }
        })
    }
}
