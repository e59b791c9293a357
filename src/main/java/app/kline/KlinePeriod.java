package app.kline;

/**
 * A K-line bar size as the quote server counts it: the unit (0 minutes, 1 hours, 2 days ...) and
 * how many units make one bar.
 */
public enum KlinePeriod {
    MARKET_M1(0, 1);

    private final int period;
    private final int periodNum;

    KlinePeriod(int period, int periodNum) {
        this.period = period;
        this.periodNum = periodNum;
    }

    public int period() {
        return period;
    }

    public int periodNum() {
        return periodNum;
    }
}
