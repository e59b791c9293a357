/*
 * Describes a symbol as a serializable bean whose four fields are set and read only through plain
 * setters and getters.
 */
package com.evretra.bls.uilib.entity.market;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A symbol whose K-line is requested: its market, code, shown name and price precision.
 */
@Keep
public class MarketStockBaseBean implements Serializable {
    private String marketType;
    private String symbol;
    private String stockName;
    /**
     * Price precision as an int, 0 when never set; this class does not apply it to any price.
     */
    private int precision;

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
