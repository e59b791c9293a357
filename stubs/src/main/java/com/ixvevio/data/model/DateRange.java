// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a range of dates.
package com.ixvevio.data.model;

import java.util.Date;

public class DateRange extends RangeBase<Date> {
    public DateRange() {
        super(null, null);
    }

    public DateRange(Date min, Date max) {
        super(min, max);
    }

    @Override
    protected double toDouble(Date value) {
        return value.getTime();
    }

    @Override
    protected Date fromDouble(double value) {
        return new Date((long) value);
    }

    @Override
    public DateRange clone() {
        return new DateRange(getMin(), getMax());
    }
}
