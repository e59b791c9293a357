/*
 * Fetches one page of comment-reply notices and merges it into the presenter's list and fragment.
 * p2mGetNotice sends a query request. On a success code, the body is parsed as a list of
 * MessageCommentBean, the presenter's hasMore flag is set, and the page either replaces the list
 * or is appended to it. A failure code or a network error goes to presenter.onLoadFinished
 * instead. The presenter's commentList and fragment are shared state, and the success path touches
 * them only while the presenter is attached.
 */
package com.evretra.bls.video.seldeno.model

import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.seldeno.entity.MessageCommentBean
import com.evretra.bls.video.seldeno.interfaces.SeldeNoMVP
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the replies to the user's video comments, newest first; a page after the first asks for
 * those older than the last one shown.
 */
class ImpSeldeNoModel(private val presenter: ImpSeldeNoPresenter) : SeldeNoMVP.IModel {

    override fun p2mGetNotice(noticeType: Int, pageSize: Int, lastId: Long, userId: Int) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoNoticeUrl, 2)
        param.addQuery("noticeType", noticeType.toString())
        param.addQuery("pageSize", pageSize.toString())
        // lastId is sent as the lastTime query value; the -1 of a first page is sent unchanged.
        param.addQuery("lastTime", lastId.toString())
        param.addQuery("userId", userId.toString())
        // This is fixed before the request so the callback knows whether to replace or append,
        // e.g. lastId -1 gives true and the page replaces commentList.
        val firstPage = lastId == -1L
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (!presenter.isAttached) return
                if (returnModel.subCode != "1000000") {
                    presenter.onLoadFinished(returnModel.message ?: "", true)
                    return
                }
                val list = JsonHelper.fromJsonToList(returnModel.bodyMessage, MessageCommentBean::class.java) ?: emptyList()
                // A full page means more may follow. With pageSize 20, 20 items set hasMore, while
                // 19 clear it and show the no-more footer.
                presenter.hasMore = list.size >= pageSize
                if (firstPage || presenter.commentList == null) {
                    presenter.commentList = ArrayList(list)
                    presenter.fragment.showComments(list)
                } else {
                    presenter.commentList.addAll(list)
                    presenter.fragment.listView.addData(list)
                }
                if (!presenter.hasMore) presenter.fragment.listView.showNoMoreData()
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                // A server error passes false as the second argument, and any other error passes
                // true.
                presenter.onLoadFinished(strErrMsg ?: "", !isServerError)
            }
        })
    }
}
