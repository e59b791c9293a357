package com.evretra.bls.uilib.entity.calendar;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A symbol a calendar event moves: its code and its market.
 */
@Keep
public class Symbol implements Serializable {
    private String symbol;
    private String market;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
