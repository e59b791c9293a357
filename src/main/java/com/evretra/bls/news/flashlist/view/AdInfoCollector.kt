package com.evretra.bls.news.flashlist.view

import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.core.AdManager

/**
 * 把 onResult 包进 FlowCollector，收集 AdManager 过滤后的广告流
 */
suspend fun collectAdInfos(onResult: (List<AdInfo>) -> Unit) {
    // Suspends until the ad flow ends; onResult runs once for each emitted list.
    AdManager.adInfoFlow.collect(ResultCollector(onResult))
}
