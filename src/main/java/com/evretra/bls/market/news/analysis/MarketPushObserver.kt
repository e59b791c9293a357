package com.evretra.bls.market.news.analysis

import androidx.lifecycle.Observer
import com.evretra.commonlib.utils.EventBusUtil

/**
 * Hands each quote push on to the analyst pages through EventBus, as MarketStatusObserver does
 * with market status changes.
 */
class MarketPushObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value != null) EventBusUtil.post(value)
    }
}
