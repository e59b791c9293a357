package com.evretra.bls.news.calendartab.eventeffect

import com.evretra.bls.uilib.entity.market.MarketKlineByBothWayReturnBean
import app.mvp.Presenter

/**
 * Callbacks for time zone changes and for kline data loaded with an id.
 */
interface EventEffectDataListener : Presenter {
    fun onZoneChanged(timeZoneId: String)
    fun onKlineLoaded(id: Long, data: MarketKlineByBothWayReturnBean)
}
