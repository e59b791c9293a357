/*
 * Fetches a split-shares detail for an id and a mainType and passes the result to the presenter.
 * The callback is built first. A request param with the configured URL and both query values is
 * then handed to RequestUtils, whose response calls onSuccess or onError. Both paths drop the
 * result if the view is no longer attached.
 */
package com.evretra.bls.news.calmerix.model

import config.AppConfigHolder
import com.evretra.bls.news.calmerix.stockinterfaces.ICalmeRixModel
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.BlsCallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import json.JsonHelper
import app.calmerix.view.CalmeRixView

class ImpCalmeRixModel(private val presenter: CalmeRixView) : ICalmeRixModel {

    override fun p2mGetSplitSharesDetail(id: String, mainType: String) {
        val callBack = object : BlsCallBack() {

            // Nothing to do here, because onSuccess and onError already deliver every result.
            override fun onCompleted() {

            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                if (presenter.isViewAttached) {
                    presenter.showError(strErrMsg, isServerError)
                }
            }

            override fun onSuccess(returnModel: ReturnModel) {
                if (presenter.isViewAttached) {
                    if (returnModel.isSuccess) {
                        val detail = JsonHelper.Gson2.fromJson(
                            returnModel.bodyMessage,
                            CalmeRixDetail::class.java
                        )
                        presenter.showDetail(detail!!)
                    } else {
                        // A response that arrives but is not marked successful is shown with its
                        // message and flagged as a server error.
                        presenter.showError(returnModel.message, true)
                    }
                }
            }
        }
        val param = HttpRequestParam(
            AppConfigHolder.getInstance().apiConfig.urls.splitSharesUrl,
            2
        )
        param.addQuery("id", id)
        param.addQuery("mainType", mainType)
        RequestUtils.request(param, null, callBack)
    }
}
