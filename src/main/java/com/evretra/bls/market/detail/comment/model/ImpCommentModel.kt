/*
 * Sends the comment dialog's requests through RequestUtils and reports each outcome to
 * CommentPresenter. A parsed list goes to onCommentList, a parsed detail to onCommentDetail, a
 * like to onLikeChanged and a deletion to onDeleted. A non-success answer or a transport error
 * goes to onRequestError. Lists are fetched PAGE_SIZE items at a time, and the presenter compares
 * each result with that size to find the last page.
 */
package com.evretra.bls.market.detail.comment.model

import com.evretra.bls.market.detail.comment.presenter.CommentPresenter
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.module.news.entity.ReplyBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder
import json.JsonHelper
import org.json.JSONObject

/**
 * Requests of the news comment dialog: the comment list of a news item, one comment with its
 * replies, likes and deletion. Answers go back to the presenter.
 */
class ImpCommentModel(private val presenter: CommentPresenter) {

    /**
     * This getter is read again on every use, so a changed config applies to the next request.
     */
    private val urls get() = AppConfigHolder.getInstance().urls

    /** The comment service's address for action ("like", "delete"), next to its add address. */
    private fun commentUrl(action: String): String = urls.bodyRequest.substringBeforeLast('/') + "/" + action

    /**
     * The page is passed back with the result so the presenter can tell a first page from a later
     * one.
     */
    fun p2mGetCommentList(newsId: String, page: Int) {
        val param = HttpRequestParam(urls.newsCommentsUrl, 2)
        param.addQuery("newsId", newsId)
        param.addQuery("pageIndex", page.toString())
        param.addQuery("pageSize", PAGE_SIZE.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) {
                    // A missing or malformed body gives an empty list rather than an error, so the
                    // presenter shows an empty or no-more state.
                    val list: List<CommentBean> = parseList(returnModel.bodyMessage, "pageDatas")
                    presenter.onCommentList(list, page)
                } else {
                    presenter.onRequestError(returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onRequestError(strErrMsg)
            }
        })
    }

    /**
     * One response carries both parts: the "comment" object and a "replyList" array of replies.
     */
    fun p2mGetCommentDetail(commentId: String, page: Int) {
        val param = HttpRequestParam(urls.commentReplies, 4)
        param.addQuery("commentId", commentId)
        param.addQuery("pageIndex", page.toString())
        param.addQuery("pageSize", PAGE_SIZE.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) {
                    val body = returnModel.bodyMessage
                    // A missing or unparseable "comment" becomes null, but the replies are still
                    // parsed from the same body.
                    val comment = try {
                        val json = JSONObject(body ?: "").optJSONObject("comment")?.toString()
                        if (json == null) null else JsonHelper.gson.fromJson(json, CommentBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    val replies: List<ReplyBean> = parseList(body, "replyList")
                    presenter.onCommentDetail(comment, replies, page)
                } else {
                    presenter.onRequestError(returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onRequestError(strErrMsg)
            }
        })
    }

    /** type 2 likes a comment, 3 a reply; a liked one is unliked. */
    fun p2mLike(type: Int, id: String, liked: Boolean) {
        val param = HttpRequestParam(commentUrl("like"), 1)
        // "like" is sent as the opposite of the current state. For example, liked=false sends
        // like=1, and on success the presenter is told liked=true through !liked.
        param.addBody(JSONObject().put("id", id).put("type", type).put("like", if (liked) 0 else 1).toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) presenter.onLikeChanged(type, id, !liked)
                else presenter.onRequestError(returnModel.message)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onRequestError(strErrMsg)
            }
        })
    }

    /** type 2 deletes a comment, 3 a reply. */
    fun p2mDeleteComment(id: String, type: Int) {
        // The id and type go as query parameters here, unlike p2mLike, which sends a JSON body.
        val param = HttpRequestParam(commentUrl("delete"), 4)
        param.addQuery("id", id)
        param.addQuery("type", type.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (returnModel.isSuccess) presenter.onDeleted(id, type)
                else presenter.onRequestError(returnModel.message)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onRequestError(strErrMsg)
            }
        })
    }

    /**
     * T is reified so the TypeToken keeps the element type at runtime. For example, key
     * "pageDatas" with {"pageDatas":[…]} gives that list. A null body makes JSONObject("") throw,
     * and a missing key yields no array; both give an empty list.
     */
    private inline fun <reified T> parseList(body: String?, key: String): List<T> = try {
        val array = JSONObject(body ?: "").optJSONArray(key)
        if (array == null) emptyList()
        else JsonHelper.gson.fromJson(array.toString(), object : TypeToken<List<T>>() {}.type)
    } catch (e: Exception) {
        emptyList()
    }

    companion object {
        /**
         * A page with fewer than 20 items is taken by CommentPresenter as the last one.
         */
        const val PAGE_SIZE = 20
    }
}
