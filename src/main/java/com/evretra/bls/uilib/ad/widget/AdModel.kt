package com.evretra.bls.uilib.ad.widget

import com.evretra.bls.uilib.ad.bean.AdInfo

/**
 * An ad position on a screen: the position id, the view that shows it (null when the ad is only
 * handled, not shown), and the ad found for it.
 */
class AdModel(val positionId: String, val iAd: IAdView?) {
    var adInfo: AdInfo? = null
}
