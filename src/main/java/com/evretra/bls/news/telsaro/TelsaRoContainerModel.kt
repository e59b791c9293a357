/*
 * Fetches calendar filter categories over HTTP and reports either the parsed result or an error
 * message to the presenter.
 */
package com.evretra.bls.news.telsaro

import android.text.TextUtils
import config.AppConfigHolder
import com.evretra.bls.news.telsaro.entity.CalendarFilterBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import json.JsonHelper

class TelsaRoContainerModel(private val presenter: TelsaRoContainerPresenter): TelsaRoContainerMVP.IModel {
    fun getPresenter(): TelsaRoContainerPresenter {
        return presenter
    }

    override fun p2mGetCalendarCategory(defaultMainType: String?) {
        val callback = object : CallBack {
            override fun onCompleted() {
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                presenter.onLoadError(strErrMsg)
            }

            override fun onSuccess(returnModel: ReturnModel) {
                // Only subCode 1000000 counts as success; any other reply sends its message to
                // onLoadError even though the request itself completed.
                if (TextUtils.equals(returnModel.subCode, "1000000")) {
                    val bodyMessage: String = returnModel.bodyMessage
                    // Gson parses the JSON body into a CalendarFilterBean, which is passed on as
                    // is; the presenter reshapes its lists.
                    val item = JsonHelper.gson.fromJson(bodyMessage, CalendarFilterBean::class.java)
                    presenter.onLoadSuccess(item)
                } else {
                    presenter.onLoadError(returnModel.message)
                }
            }
        }
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.baseUrl.CALENDAR_SUB_CATE, 2)
        // A null defaultMainType leaves the marketId query off the request.
        if (defaultMainType != null) {
            param.addQuery("marketId", defaultMainType)
        }
        RequestUtils.request(param, null, callback)
    }
}
