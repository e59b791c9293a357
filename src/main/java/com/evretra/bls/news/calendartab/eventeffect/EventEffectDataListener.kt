package com.evretra.bls.news.calendartab.eventeffect

import com.evretra.bls.uilib.entity.market.MarketKlineByBothWayReturnBean
import app.mvp.Presenter

/**
 * Callbacks for time zone changes and for kline data loaded around an event time (ms); the data
 * is null when the request failed.
 */
interface EventEffectDataListener : Presenter {
    fun onZoneChanged(zone: String?)
    fun onKlineLoaded(sourceTimeMs: Long, bean: MarketKlineByBothWayReturnBean?)
}
