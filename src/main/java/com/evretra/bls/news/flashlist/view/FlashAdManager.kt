package com.evretra.bls.news.flashlist.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Ads placed in the flash list, as the ad service lists them.
 */
object FlashAdManager {

    /**
     * Hands the ads for the flash list to [onAds] within [scope].
     */
    @JvmStatic
    fun configAd(scope: CoroutineScope, onAds: (List<Any>) -> Any?) {
        scope.launch { collectAdInfos { onAds(it) } }
    }
}
