/*
 * Requests the first page of topic columns and the first page of author columns in parallel,
 * storing each list on the presenter when its response arrives. After each response it marks the
 * presenter as loaded and asks it to show the columns, so showColumns runs once per response.
 * Failures store an empty list, and a network error also shows the error state.
 */
package com.evretra.bls.news.column.columnmain.model

import app.column.main.ColumnMainPresenter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder
import json.JsonHelper

/**
 * Loads the column home: the first page of topic columns and of author columns. The home shows
 * once both arrived; the banner is made of the authors.
 */
class ImpColumnMainModel(private val presenter: ColumnMainPresenter) {

    /**
     * Starting the home resets the banner to an empty list and both sections to null. finish
     * always stores a non-null list, so null marks a section whose response has not arrived yet.
     */
    fun p2mGetColumnMain() {
        presenter.bannerList = ArrayList()
        presenter.columnList = null
        presenter.analystList = null
        loadPage(AppConfigHolder.getInstance().config.urls.columnTopicListUrl) { presenter.columnList = it }
        loadPage(AppConfigHolder.getInstance().config.urls.columnAuthorListUrl) { presenter.analystList = it }
    }

    private fun loadPage(url: String, onLoaded: (List<ColumnBaseBean>) -> Unit) {
        val param = HttpRequestParam(url, 2)
        param.addQuery("pageIndex", "1")
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A failed response or an unparsable body yields null, which becomes an empty list
                // below.
                val list = if (returnModel.isSuccess) {
                    val type = object : TypeToken<PageByIndexReturnBean<ColumnBaseBean>>() {}.type
                    JsonHelper.gson.fromJson<PageByIndexReturnBean<ColumnBaseBean>>(returnModel.bodyMessage, type)?.pageDatas
                } else null
                finish(list.orEmpty(), onLoaded)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                // The empty list is stored first, so the other section can still be shown, and
                // then the error state is set.
                finish(emptyList(), onLoaded)
                presenter.view8.listDataView.showError(isServerError)
            }
        })
    }

    private fun finish(list: List<ColumnBaseBean>, onLoaded: (List<ColumnBaseBean>) -> Unit) {
        // If the presenter has detached, the result is dropped and nothing is stored.
        if (!presenter.isAttached) return
        // Stores a copy, so the presenter's list is separate from the parsed one.
        onLoaded(ArrayList(list))
        presenter.loaded = true
        presenter.showColumns()
    }
}
