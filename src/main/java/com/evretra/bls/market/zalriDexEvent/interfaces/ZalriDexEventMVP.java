package com.evretra.bls.market.zalriDexEvent.interfaces;

import com.evretra.bls.market.zalridex.entity.TempZalriDexBean;

import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean;

/**
 * Contract of the calendar event K-line.
 */
public interface ZalriDexEventMVP {

    interface IModel {
        /**
         * Fetches the bars on both sides of the event time; tempBean travels back with the reply.
         */
        void p2mGetKlineByRange(TempZalriDexBean tempBean, MarketKlineByBothWayReqBean reqBean);
    }
}
