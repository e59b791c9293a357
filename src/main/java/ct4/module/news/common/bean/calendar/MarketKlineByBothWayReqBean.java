/*
 * Holds the parameters of a request for bars on both sides of a moment as a mutable bean with a
 * getter and setter per field. A caller sets the symbol, market type, start moment, bar period and
 * the bar counts for each side before the request is sent.
 */
package ct4.module.news.common.bean.calendar;

/**
 * Request of postKlineByBothway: beginDate as yyyyMMdd, beginTime as HHmmss; period is the bar
 * size unit (0 minutes, 1 hours, 2 days ...) and periodNum how many of it make one bar.
 */
public class MarketKlineByBothWayReqBean {
    /**
     * Every field starts at 0 or an empty string, so no getter returns null unless a setter stored
     * null.
     */
    private int backwardSize = 0;
    private int forwardSize = 0;
    private long beginDate = 0;
    /**
     * Stored as a number, so the leading zero is dropped: 08:30:00 in the HHmmss form is 83000.
     */
    private long beginTime = 0;
    private String marketType = "";
    private String symbol = "";
    /**
     * Example: period 1 (hours) with periodNum 4 makes each bar span four hours.
     */
    private int period = 0;
    private int periodNum = 0;

    public int getBackwardSize() {
        return backwardSize;
    }

    public void setBackwardSize(int backwardSize) {
        this.backwardSize = backwardSize;
    }

    public int getForwardSize() {
        return forwardSize;
    }

    public void setForwardSize(int forwardSize) {
        this.forwardSize = forwardSize;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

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

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }
}
