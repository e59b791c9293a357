package com.evretra.bls.uilib.helper

import com.evretra.bls.uilib.module.news.entity.NewsTagRequest
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.module.news.common.bean.flash.TagBean
import json.JsonHelper
import logging.Logger
import prefs.PreferenceStore

/**
 * Sends the followed news tags to the server, with the device's push registration id so the
 * pushes follow the choice, and keeps them locally.
 */
class NewsTagManager private constructor() {

    /** [type] 1 when the choice comes from the first-run guide, 0 from the settings. */
    fun saveTags(tags: List<TagBean>, type: Int) {
        val ids = tags.map { it.tagId }
        val request = NewsTagRequest()
        request.tagIds = ArrayList(ids)
        val store = PreferenceStore.Holder.instance
        request.registrationId = store.getString(store.prefs, "sp_key_registration_id")
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.network.newsTagUrl, 1)
        param.addBody(JsonHelper.GSON2.toJson(request))
        RequestUtils.send(param, null, object : SimpleCallBack() {
            override fun onSuccess(returnModel: ReturnModel?) {}

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                Logger.d("NewsTagManager", "save tags (type $type) failed: $errCode $strErrMsg")
            }
        })
        NewsTagHelper.getInstance().keep(ids)
    }

    companion object {
        private val INSTANCE by lazy { NewsTagManager() }

        @JvmStatic
        fun getInstance(): NewsTagManager = INSTANCE
    }
}
