/*
 * Bundles one chart's bar data behind final references: the constructor stores the ten values and
 * the getters hand them back unchanged. The lists are parallel, so index i in each one describes
 * the same bar; the class neither copies nor checks them, so matching lengths rest on whoever
 * builds it.
 */
package com.evretra.bls.uilib.entity.market;

import java.util.Date;
import java.util.List;

/**
 * K-line bars ready for a chart: parallel lists of time, open, low, high, close and volume, the
 * optional turnover, change and change-rate lists (empty when absent), and the calculation scale.
 */
public class MarketKDataBean {
    private final List<Date> date;
    private final List<Double> open;
    private final List<Double> low;
    private final List<Double> high;
    private final List<Double> close;
    private final List<Double> volume;
    private final List<Double> to;
    private final List<Double> chg;
    private final List<Double> chgRate;
    /**
     * Kept as passed; this class never applies it to any value.
     */
    private final int calcScale;

    /**
     * Stores the lists as given, so a later change the caller makes to one of them shows through
     * the getters too.
     */
    public MarketKDataBean(List<Date> date, List<Double> open, List<Double> low, List<Double> high, List<Double> close,
                           List<Double> volume, List<Double> to, List<Double> chg, List<Double> chgRate, int calcScale) {
        this.date = date;
        this.open = open;
        this.low = low;
        this.high = high;
        this.close = close;
        this.volume = volume;
        this.to = to;
        this.chg = chg;
        this.chgRate = chgRate;
        this.calcScale = calcScale;
    }

    public List<Date> getDate() {
        return date;
    }

    public List<Double> getOpen() {
        return open;
    }

    public List<Double> getLow() {
        return low;
    }

    public List<Double> getHigh() {
        return high;
    }

    public List<Double> getClose() {
        return close;
    }

    public List<Double> getVolume() {
        return volume;
    }

    public List<Double> getTo() {
        return to;
    }

    public List<Double> getChg() {
        return chg;
    }

    public List<Double> getChgRate() {
        return chgRate;
    }

    public int getCalcScale() {
        return calcScale;
    }
}
