/*
 * Fetches one page of the comment list over HTTP and reports the outcome to the presenter it was
 * built with. Each call sends the requested page index and a fixed page size of 20. A successful
 * body is parsed with Gson and its page data handed on, while transport errors and unsuccessful
 * responses both go to the failure callback.
 */
package com.evretra.bls.video.infocomment.model

import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.infocomment.interfaces.InfoCommentMVP
import com.evretra.bls.video.infocomment.view.bean.InfoCommentReturnBean
import com.evretra.commonlib.net.BlsCallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import contract.IInfoCommentPresenter
import json.JsonHelper

class ImpInfoCommentModel(val presenter: IInfoCommentPresenter) : InfoCommentMVP.IModel {


    override fun p2mGetCommentList(pageIndex: Int) {
        val request = HttpRequestParam(AppConfigHolder.getInstance().config.videoApi.seldeNoUrl, 2)
        request.addQuery("pageIndex", pageIndex.toString())
        request.addQuery("pageSize", "20")
        RequestUtils.request(request, null, object : BlsCallBack() {
            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.m2pCommentListFailed(strErrMsg, isServerError)
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // A response can arrive without a transport error and still be flagged
                // unsuccessful; that case is reported as a non-server failure carrying the
                // response message.
                if (returnModel.isSuccess) {
                    val json = returnModel.bodyMessage
                    val page: InfoCommentReturnBean = JsonHelper.gson.fromJson(json, InfoCommentReturnBean::class.java)
                    presenter.m2pCommentListLoaded(page.pageDatas)
                } else {
                    presenter.m2pCommentListFailed(returnModel.message, false)
                }
            }

            override fun onCompleted() {
            }
        })
    }

}
