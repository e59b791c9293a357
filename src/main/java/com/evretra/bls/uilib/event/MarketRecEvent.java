/*
 * Holds one quote tick as a mutable event, filled through setters. Ask and bid are kept twice, as
 * doubles and as strings, and each setter updates only its own field, so this class does not keep
 * the two forms in step.
 */
package com.evretra.bls.uilib.event;

/**
 * One quote tick received for a symbol.
 */
public class MarketRecEvent {
    private String stockId;
    /**
     * changeRate and price are floats, while askPrice and bidPrice are doubles.
     */
    private float changeRate;
    private float price;
    private double askPrice;
    private double bidPrice;
    /**
     * Stored alone; this class does not format askPriceStr or bidPriceStr with it.
     */
    private int decimalDigits;
    private String askPriceStr;
    private String bidPriceStr;

    public String getStockId() { return stockId; }
    public void setStockId(String stockId) { this.stockId = stockId; }
    public float getChangeRate() { return changeRate; }
    public void setChangeRate(float changeRate) { this.changeRate = changeRate; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public double getAskPrice() { return askPrice; }
    public void setAskPrice(double askPrice) { this.askPrice = askPrice; }
    public double getBidPrice() { return bidPrice; }
    public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
    public int getDecimalDigits() { return decimalDigits; }
    public void setDecimalDigits(int decimalDigits) { this.decimalDigits = decimalDigits; }
    public String getAskPriceStr() { return askPriceStr; }
    public void setAskPriceStr(String askPriceStr) { this.askPriceStr = askPriceStr; }
    public String getBidPriceStr() { return bidPriceStr; }
    public void setBidPriceStr(String bidPriceStr) { this.bidPriceStr = bidPriceStr; }
}
