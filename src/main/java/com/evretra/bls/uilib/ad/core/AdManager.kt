/*
 * AdManager keeps one process-wide ad list, refills it on each LanguageChangeEvent, and publishes
 * the new list through adInfoFlow. The bind and observe methods start coroutines in the caller's
 * lifecycle scope. These coroutines collect the flow and match ads to views or callbacks by
 * position id. findAdByPositionId reads the same in-memory list. For "300001" it falls back to a
 * JSON copy kept in preferences per language, which onLanguageChange writes or removes. Nothing
 * shows until a refresh succeeds, because both adInfos and the flow start empty.
 */
package com.evretra.bls.uilib.ad.core

import aop.advice2.AppUtils
import android.content.Context
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import app.news.column.ColumnAdConsumer
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.widget.AdModel
import com.evretra.bls.uilib.ad.widget.AdView
import com.evretra.bls.uilib.module.mine.event.LanguageChangeEvent
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.SimpleCallBack
import app.ad.model.AdStatistic
import com.evretra.commonlib.net.ReturnModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.common.language.LanguageHelper
import org.greenrobot.eventbus.Subscribe
import json.JsonHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import prefs.PreferenceStore

object AdManager {

    /**
     * A StateFlow gives new collectors its current value at once and skips assignments equal to
     * that value. Before the first refresh, collectors therefore see an empty list.
     */
    val adInfoFlow = MutableStateFlow<List<AdInfo>>(emptyList())

    /**
     * onLanguageChange replaces this list rather than changing it, and empties it before the
     * request. Lookups made while the request is pending see no ads, even though adInfoFlow still
     * holds the old list.
     */
    var adInfos = mutableListOf<AdInfo>()

    val positionIds = mutableSetOf<String>()

    /** Positions whose ad the user closed in this session. */
    val adHasShown = mutableSetOf<String>()

    /** Reports a tap on ad to the ad statistics endpoint (click type 2). */
    fun onClicked(ad: AdInfo) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.apiUrls.adStatisticUrl, 1)
        // The body is the JSON of an AdStatistic holding this single ad id. Both callbacks are
        // empty, so a failed report is ignored.
        param.addBody(JsonHelper.Gson2.toJson(AdStatistic(listOf(ad.id), 2)))
        RequestUtils.request(param, null, object : SimpleCallBack() {
            override fun onSuccess(returnModel: ReturnModel?) {}
            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {}
        })
    }

    /**
     * Returns the first in-memory ad with this position id, or null. For "300001", a match is also
     * saved as JSON under the language key. If there is no match, the saved copy is parsed
     * instead, so after adInfos is cleared the last stored ad for the current language is still
     * returned.
     */
    fun findAdByPositionId(positionId: String): AdInfo? {
        if (positionId == "300001") {
            val splashAdInfo = adInfos.firstOrNull {
                it.positionId == positionId
            }
            if (adInfos.isNotEmpty() && splashAdInfo != null) {
                PreferenceStore.putString(getSplashAdKey(), JsonHelper.Gson2.toJson(splashAdInfo))
                return splashAdInfo
            } else {
                return if (PreferenceStore.getString(PreferenceStore.instance.fileName, getSplashAdKey())
                        .isNotEmpty()
                ) {
                    //最后标底
                    JsonHelper.Gson2.fromJson(
                        PreferenceStore.getString(
                            PreferenceStore.instance.fileName, getSplashAdKey()
                        ), AdInfo::class.java
                    )
                } else {
                    null
                }
            }
        }
        return adInfos.firstOrNull { it.positionId == positionId }
    }

    /**
     * The language type is joined directly to the suffix with no separator, so each language keeps
     * its own cached entry.
     */
    fun getSplashAdKey(): String {
        return "${LanguageHelper.getLanguageType()}SPLASH_AD"
    }

    /**
     * 通过id从内存中查找广告,然后通知回调修改
     *
     */
    fun observeAdById(
        scope: LifecycleCoroutineScope,
        callBack: ColumnAdConsumer
    ) {
        // Collecting a StateFlow never completes, so this runs until the scope is cancelled. The
        // callback fires once with the current list's "311306" ad and again on every new list. It
        // receives null when that position is absent.
        scope.launch {
            adInfoFlow.collect {
                val value = it.firstOrNull { info -> info.positionId == "311306" }
                callBack.invoke(value)
            }
        }

    }

    /**
     * 绑定广告
     *
     */
    @JvmStatic
    fun bindAdById(
        id: String,
        adView: AdView,
        scope: LifecycleCoroutineScope,
    ) {
        scope.launch {
            adInfoFlow.collect {
                val value = it.firstOrNull { info -> info.positionId == id }
                // The view is hidden while no ad matches id, including the initial empty list, and
                // shown again when a later list contains one.
                adView.isVisible = value != null
                if (value != null) {
                    Logger.d("顶部广告", value.positionId)
                    adView.setAdInfo(value)
                }

            }
        }
    }

    /**
     * 绑定广告
     *
     */
    fun bindAds(
        adModeList: MutableList<AdModel>,
        context: Context,
        scope: LifecycleCoroutineScope
    ) {

        scope.launch {
            adInfoFlow.collect {
                // Each emission matches models against adInfos, not against the emitted list. A
                // model is assigned only when a match exists, so an unmatched model keeps the
                // adInfo from an earlier emission.
                val adInfosList = mutableListOf<AdInfo>()
                for (e in adModeList) {
                    val value = adInfos.firstOrNull { info -> info.positionId == e.positionId }
                    if (value != null) {
                        e.adInfo = value
                        adInfosList.add(value)
                    }

                }
                //判断类型
                val find = adInfosList.firstOrNull { info ->
                    info.priority != 100

                }
                //有优先级广告
                val hasPriorityAd = find != null
                // When no model matches, nothing is shown for this emission.
                if (adInfosList.isNotEmpty()) {
                    if (hasPriorityAd) {
                        val popupAdModel = adModeList.firstOrNull { model ->
                            model.adInfo != null && model.adInfo?.priority != 100
                        }
                        if (popupAdModel != null) {
                            val adInfo = popupAdModel.adInfo.let { it!! }
                            // Clears the stored popup count for this ad id, keyed as
                            // "ad_popup_count_" plus the id.
                            PreferenceStore.remove("ad_popup_count_${adInfo.id}")
                            val liveAd = adInfo
                            Logger.d(
                                "广告规则",
                                "广告名称 ${liveAd.positionId}"
                            )
                            //读取弹窗配置后总是抛出空指针异常
                            adInfo.popUpAd
                            throw NullPointerException()
                        }
                        showPriorityAds(adModeList, scope)


                    } else {
                        //没有需要优先制定的就一起排
                        showPriorityAds(adModeList, scope)
                    }
                }


            }
        }
    }

    /**
     * Only models with an iAd and a matched ad of priority 100 are shown. Each is set and shown
     * once per call.
     */
    private fun showPriorityAds(
        adModeList: MutableList<AdModel>,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        // Each call launches one coroutine per eligible model, so every new emission can set and
        // show the same view again.
        adModeList.forEach {
            if (it.iAd != null && it.adInfo != null && it.adInfo!!.priority == 100) {
                val positionId = it.positionId
                val iAd = it.iAd!!
                // Runs once per bindAds emission, reading the current adInfos.
                lifecycleScope.launch {
                    val value =
                        adInfos.firstOrNull { info -> info.positionId == positionId }
                    if (value != null) {
                        iAd.setAd(value)
                        iAd.show()
                    }
                }
            }
        }
    }

    /**
     * 切换语言发送
     */
    @Subscribe
    fun onLanguageChange(event: LanguageChangeEvent) {
        // Emptied first, so every failure path below leaves adInfos empty.
        adInfos = mutableListOf()
        val appConfig = AppConfigHolder.getInstance().config.server
        RequestUtils.request(HttpRequestParam(appConfig.adListUrl, 2), null,
            object : CallBack {
                override fun onSuccess(returnModel: ReturnModel?) {
                    // An empty body or the literal text "null" is treated as no data, and that
                    // path only removes the cached entry.
                    if (returnModel?.bodyMessage != null && returnModel.bodyMessage.isNotEmpty() && returnModel.bodyMessage != "null") {

                        val body = returnModel.bodyMessage

                        // orEmpty turns a null parse result into an empty list.
                        adInfos = JsonHelper.Gson2.fromJsonToList(
                            body, AdInfo::class.java
                        ).orEmpty().toMutableList()
                        if (adInfos.isNotEmpty()) {
                            val findAd =
                                adInfos.firstOrNull { it.positionId == "300001" }
                            // The entry is cached only when it has at least one cover. Each cover
                            // URL is preloaded into Glide's disk cache so it is already stored
                            // before later use.
                            if (findAd != null && !findAd.openAd.covers.isNullOrEmpty()) {
                                PreferenceStore.putString(getSplashAdKey(), JsonHelper.Gson2.toJson(findAd))
                                findAd.openAd.covers.map { it.cover }.forEach {
                                    Glide.with(AppUtils.app()).load(it).diskCacheStrategy(
                                        DiskCacheStrategy.ALL
                                    ).preload()

                                }
                            } else {
                                // Removing the key makes findAdByPositionId("300001") return null
                                // until a later refresh stores one again.
                                PreferenceStore.edit(AppUtils.app(), PreferenceStore.instance.fileName).remove(getSplashAdKey())
                                    .apply()
                            }
                        } else {
                            PreferenceStore.edit(AppUtils.app(), PreferenceStore.instance.fileName).remove(getSplashAdKey())
                                .apply()
                        }
                        MainScope().launch {
                            // The flow is assigned on the main dispatcher, so every bound
                            // collector receives the new list there.
                            adInfoFlow.value = adInfos
                            delay(2000)
                            findAdByPositionId("321101")?.let {
                                JsonHelper.Gson2.toJson(it)
                            }

                            findAdByPositionId("300602")?.let {
                                JsonHelper.Gson2.toJson(it)
                            }


                        }

                    } else {
                        // In this case adInfoFlow is not assigned, so collectors keep the previous
                        // list while adInfos stays empty.
                        PreferenceStore.edit(AppUtils.app(), PreferenceStore.instance.fileName).remove(getSplashAdKey()).apply()
                    }
                }

                override fun onCompleted() {

                }

                // Errors are ignored, which leaves adInfos empty and adInfoFlow unchanged.
                override fun onError(flag: Boolean, code: Int, message: String?) {
                }

            }

        )
    }
}
