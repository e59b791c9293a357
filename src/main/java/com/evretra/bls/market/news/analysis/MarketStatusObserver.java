/*
 * Lifecycle observer that wraps each new market status string in a ZMQMarketStatusEvent and posts
 * it through EventBusUtil, one event per change.
 */
package com.evretra.bls.market.news.analysis;

import androidx.lifecycle.Observer;

import com.evretra.bls.uilib.event.ZMQMarketStatusEvent;
import com.evretra.commonlib.utils.EventBusUtil;

public final class MarketStatusObserver implements Observer<String> {

    @Override
    public final void onChanged(String status) {
        // 市场状态发生变化时发广播通知UI更新
        ZMQMarketStatusEvent event = new ZMQMarketStatusEvent(status);
        EventBusUtil.post(event);
    }
}
