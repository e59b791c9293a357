/*
 * Fetches the video home data on each call and hands it to the presenter: the whole body is parsed
 * as a list of VideoMainBean, and any failure becomes a status message instead.
 */
package com.evretra.bls.video.videomain.model

import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videomain.entity.VideoMainBean
import com.evretra.bls.video.videomain.presenter.ImpVideoMainPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the video home: the categories with their sub-categories and first videos.
 */
class ImpVideoMainModel(private val presenter: ImpVideoMainPresenter) {

    fun p2mGetVideoData() {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoMainUrl, 2)
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A null parse result becomes an empty list, so showVideos never receives null; a
                // rejected subCode or network error calls showStatus with the message, or an empty
                // string when there is none, and false.
                if (returnModel.subCode == "1000000") {
                    val list = JsonHelper.fromJsonToList(returnModel.bodyMessage, VideoMainBean::class.java)
                    presenter.showVideos(list ?: emptyList())
                } else {
                    presenter.showStatus(returnModel.message ?: "", false)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.showStatus(strErrMsg ?: "", false)
            }
        })
    }
}
