/*
 * Model does the network work. p2mGetTag loads the categories, passes them to
 * tagHelper.setTagTypes and then calls showTags, or calls showError on a failed answer or an
 * error. save picks the tags, writes them to the local store through the helper, posts their ids
 * with p2mSaveTags without waiting, opens home when the screen came from the guide, and finishes.
 * selectAll changes every tag, then redraws.
 */
package com.evretra.bls.news.newstagset.view

import com.evretra.bls.news.newstagset.entity.NewsTagTypeBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper
import prefs.PreferenceStore

/**
 * Loads the tag categories (GET newsTagListUrl), changes the choice, and saves it: the ids go to
 * the server with the push registration id (POST newsTagUrl) and into the local store.
 */
class NewsTagSetPresenter(val activity: NewsTagSetActivity) {

    inner class Model {
        fun p2mGetTag() {
            val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.newsTagListUrl, 2)
            RequestUtils.request(param, null, object : CallBack {
                override fun onSuccess(returnModel: ReturnModel) {
                    // The answer may arrive after the screen has closed; the UI is then left
                    // alone.
                    if (activity.isFinishing) return
                    if (!returnModel.isSuccess) {
                        activity.showError()
                        return
                    }
                    // A body that parses to null becomes an empty list, so setTagTypes keeps no
                    // categories.
                    val types = JsonHelper.fromJsonToList(returnModel.bodyMessage, NewsTagTypeBean::class.java).orEmpty()
                    activity.tagHelper.setTagTypes(types)
                    activity.showTags()
                }

                override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                    if (!activity.isFinishing) activity.showError()
                }
            })
        }

        /**
         * Sends a JSON body {"tagIds": [...], "registrationId": ...}. Both callbacks are empty, so
         * the result is ignored, and a failure leaves only the local copy written by save.
         */
        fun p2mSaveTags(tagIds: List<String>) {
            val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.newsTagUrl, 1)
            val store = PreferenceStore.instance
            val body = mapOf(
                "tagIds" to tagIds,
                "registrationId" to store.getString(store.prefs, "sp_key_registration_id"),
            )
            param.addBody(JsonHelper.toJson(body))
            RequestUtils.send(param, null, object : CallBack {
                override fun onSuccess(returnModel: ReturnModel) {}
                override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {}
            })
        }
    }

    val model = Model()

    /** Checks or unchecks every tag. */
    fun selectAll(selected: Boolean) {
        activity.tagHelper.selectAll(selected)
        activity.onSelectionChanged()
    }

    /** Saves the chosen tags (the defaults when none is chosen) and closes the screen. */
    fun save() {
        val helper = activity.tagHelper
        // With no tags loaded, saving does nothing and the screen stays open.
        if (helper.tagList.isEmpty()) return
        // When no tag is checked, both branches fall back to the tags with defaultStatus 1.
        val list = if (helper.fromGuide) helper.collectGuideTags() else helper.collectTags()
        helper.saveTags(list)
        model.p2mSaveTags(list.map { it.tagId })
        // From the guide there is no earlier screen, so home is opened before this one finishes.
        if (helper.fromGuide) com.evretra.bls.uilib.utils.PageJumpUtil.openHome()
        activity.finish()
    }
}
