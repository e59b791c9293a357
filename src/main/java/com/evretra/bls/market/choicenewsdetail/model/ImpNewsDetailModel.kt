/*
 * Fetches a selected news item through a coroutine, or a report through a callback request. It
 * parses the body into a ChoiceDetailBean and passes the result to show. Each failure path ends as
 * null: a thrown exception, an unsuccessful result, the error callback or unparsable JSON. show
 * then renders the detail through the presenter, or, if the presenter is still attached, switches
 * the activity's state layout to STATE_EMPTY.
 */
package com.evretra.bls.market.choicenewsdetail.model

import com.evretra.bls.market.choicenewsdetail.entity.ChoiceDetailBean
import com.evretra.bls.market.choicenewsdetail.interfaces.NewsDetailMVP
import com.evretra.bls.market.choicenewsdetail.presenter.ImpNewsDetailPresenter
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.widget.statelayout.StateLayout
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import network.ServiceManager
import newsapi.NewsApi

/**
 * Loads the selected news item or report. The presenter is only stored here: it is still being
 * built when this model is created.
 */
class ImpNewsDetailModel(private val presenter: ImpNewsDetailPresenter) : NewsDetailMVP.IModel {

    /**
     * MainScope uses the main dispatcher, so the code after the request, including show, runs on
     * the main thread.
     */
    private val scope = MainScope()

    override fun p2mGetNewsDetail(newsId: String?) {
        scope.launch {
            val result = try {
                // A null newsId is sent as an empty string.
                ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
                    .getNewsModelByNewsId(newsId ?: "")
            } catch (e: Exception) {
                // Any exception from getting the service or making the request becomes null, so
                // the page falls to the empty state instead of crashing.
                null
            }
            show(if (result != null && result.completeSuccess) parse(result.bodyMessage) else null)
        }
    }

    override fun p2mGetReportDetail(reportId: Int) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().urls.baseUrl + "/bls/report/detail", 4)
        param.addQuery("id", reportId.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                show(if (returnModel.isSuccess) parse(returnModel.bodyMessage) else null)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                show(null)
            }
        })
    }

    /**
     * Gson returns null for null input and throws on malformed JSON; both cases end as null here.
     */
    private fun parse(json: String?): ChoiceDetailBean? = try {
        JsonHelper.gson.fromJson(json, ChoiceDetailBean::class.java)
    } catch (e: Exception) {
        null
    }

    /** A failed load shows the retry state (2). */
    private fun show(detail: ChoiceDetailBean?) {
        if (detail != null) {
            presenter.renderDetail(detail)
        } else if (presenter.isAttached) {
            presenter.activity.stateLayout.showState(StateLayout.STATE_EMPTY)
        }
    }
}
