package com.evretra.bls.video.videodetail.videocomment

import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videocomment.entity.CommentImageBean
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper
import org.json.JSONObject
import java.io.File

/**
 * The video comment calls shared by the comment list and the reply panel. Every answer comes back
 * on [onDone] with null for success or the error text.
 */
object CommentApi {

    private val urls get() = AppConfigHolder.getInstance().config.urls.video

    /**
     * Posts a comment on a video (mode 1), a reply to a comment (2) or to a reply (3), with an
     * optional picture.
     */
    fun postComment(mode: Int, targetId: String, content: String, image: CommentImageBean?, onDone: (String?) -> Unit) {
        val body = JSONObject()
            .put("type", mode)
            .put("targetId", targetId)
            .put("content", content)
        if (image != null) body.put("image", JSONObject(JsonHelper.toJson(image)))
        val param = HttpRequestParam(urls.videoCommentAddUrl, 1)
        param.addBody(body.toString())
        send(param, onDone)
    }

    /** Likes a comment (type 2) or reply, or takes the like back when [liked]. */
    fun postLike(liked: Boolean, id: String, type: Int, onDone: (String?) -> Unit) {
        val param = HttpRequestParam(urls.videoCommentLikeUrl, 1)
        param.addBody(JSONObject().put("id", id).put("type", type).put("like", if (liked) 0 else 1).toString())
        send(param, onDone)
    }

    fun deleteComment(id: String, onDone: (String?) -> Unit) {
        val param = HttpRequestParam(urls.videoCommentDeleteUrl, 4)
        param.addQuery("id", id)
        send(param, onDone)
    }

    /**
     * Uploads the full and the small picture; [onUploaded] gets their URLs, or nulls and the error
     * text.
     */
    fun uploadImages(path: String, smallPath: String, onUploaded: (String?, String?, String?) -> Unit) {
        upload(path) { url, error ->
            if (url == null) {
                onUploaded(null, null, error)
            } else {
                upload(smallPath) { smallUrl, error2 -> onUploaded(url, smallUrl, error2) }
            }
        }
    }

    private fun upload(path: String, onDone: (String?, String?) -> Unit) {
        val param = HttpRequestParam(urls.uploadUrl, 1)
        param.requestParams.isMultipart = true
        param.requestParams.addBodyParameter("file", File(path))
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.subCode == "1000000") {
                    val url = JsonHelper.getValuefromJson(returnModel.bodyMessage, "url")
                    onDone(url ?: returnModel.bodyMessage, null)
                } else {
                    onDone(null, returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                onDone(null, strErrMsg)
            }
        })
    }

    private fun send(param: HttpRequestParam, onDone: (String?) -> Unit) {
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                onDone(if (returnModel.subCode == "1000000") null else (returnModel.message ?: returnModel.subCode ?: ""))
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                onDone(strErrMsg ?: "")
            }
        })
    }
}
