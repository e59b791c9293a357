package com.evretra.bls.news.flashlist.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Ads placed in the flash list. No ad service is connected, so the list gets none.
 */
object FlashAdManager {

    /**
     * Hands the ads for the flash list to [onAds] within [scope].
     */
    @JvmStatic
    fun configAd(scope: CoroutineScope, onAds: (List<Any>) -> Any?) {
        scope.launch { onAds(emptyList()) }
    }
}
