package com.evretra.bls.market.zalridex.entity;

import com.evretra.bls.uilib.entity.market.MarketStockBaseBean;

/**
 * One K-line request of the event chart: the symbol and event time it was made for, whether it
 * loads older (loadPre) or newer (loadNext) bars rather than the first page, and how many bars to
 * show after a load-more.
 */
public class TempZalriDexBean {
    private final MarketStockBaseBean curBaseBean;
    private final long curTimeStamp;
    private final boolean loadPre;
    private final boolean loadNext;
    private final int showRange;

    public TempZalriDexBean(MarketStockBaseBean curBaseBean, long curTimeStamp, boolean loadPre, boolean loadNext, int showRange) {
        this.curBaseBean = curBaseBean;
        this.curTimeStamp = curTimeStamp;
        this.loadPre = loadPre;
        this.loadNext = loadNext;
        this.showRange = showRange;
    }

    public MarketStockBaseBean getCurBaseBean() {
        return curBaseBean;
    }

    public long getCurTimeStamp() {
        return curTimeStamp;
    }

    public boolean isLoadPre() {
        return loadPre;
    }

    public boolean isLoadNext() {
        return loadNext;
    }

    public int getShowRange() {
        return showRange;
    }
}
