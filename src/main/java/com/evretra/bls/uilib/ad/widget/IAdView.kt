package com.evretra.bls.uilib.ad.widget

import com.evretra.bls.uilib.ad.bean.AdInfo

/** A view that shows one ad given to it by AdManager. */
interface IAdView {
    fun setAd(info: AdInfo)

    fun show()
}
