package com.evretra.bls.uilib.entity.market;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What a stock (F10) announcement or rating detail is requested with: the API path, the news id
 * and the stock it belongs to.
 */
@Keep
public class MarketF10NewsDetailParamsBean implements Serializable {
    private String methodPath;
    private String id;
    private String marketId;
    private String stockId;
    private boolean oneDetail;
    private boolean rating;

    public String getMethodPath() {
        return methodPath;
    }

    public void setMethodPath(String methodPath) {
        this.methodPath = methodPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    /** Only this item is shown, without paging to further news. */
    public boolean isOneDetail() {
        return oneDetail;
    }

    public void setOneDetail(boolean oneDetail) {
        this.oneDetail = oneDetail;
    }

    public boolean isRating() {
        return rating;
    }

    public void setRating(boolean rating) {
        this.rating = rating;
    }
}
