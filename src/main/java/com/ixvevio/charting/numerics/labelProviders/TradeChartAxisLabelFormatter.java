/*
 * Formats dates on a category date axis for trading charts, choosing a granularity from the span
 * of the visible range. update turns the visible index range into first and last dates through the
 * axis's category label provider. It sets patternMode to 0 for spans over two years, to -1 for
 * spans over 14 days or bars of a day or more, and to 3 otherwise. The mode indexes the paired
 * pattern arrays: tick labels use the shorter labelPatterns, and cursor labels use axisPatterns
 * unless the axis gives its own cursor pattern. update must run before formatting, since
 * patternMode and useCursorPattern are set only there.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.RangeBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TradeChartAxisLabelFormatter implements ILabelFormatter<CategoryDateAxis> {
    /**
     * Indexed by patternMode or by selectPatternIndex; entry i here pairs with entry i of
     * labelPatterns, so both arrays must keep the same length and order.
     */
    private static final String[] axisPatterns = {"MMM yyy", "yyy MMM", "dd MMM yyyy", "dd MMM HH:mm"};
    private static final String[] labelPatterns = {"yyyy", "MMM", "dd MMM", "HH:mm"};

    private final SimpleDateFormat cursorFormat;

    private final SimpleDateFormat[] axisFormats;
    private final SimpleDateFormat[] labelFormats;

    /**
     * Set by update when the axis has a non-empty cursor text format, which then replaces the
     * default "dd MMM yyyy".
     */
    private boolean useCursorPattern;

    /**
     * Either an array index (0 or 3) or -1, which defers the choice to each date.
     */
    private int patternMode;

    public TradeChartAxisLabelFormatter() {
        this(Locale.getDefault(), TimeZone.getDefault());
    }

    public TradeChartAxisLabelFormatter(final Locale locale, final TimeZone timeZone) {
        cursorFormat = LabelFormatterUtil.createDateFormat("dd MMM yyyy", locale, timeZone);
        axisFormats = LabelFormatterUtil.createDateFormats(axisPatterns, locale, timeZone);
        labelFormats = LabelFormatterUtil.createDateFormats(labelPatterns, locale, timeZone);
    }

    @Override
    public void update(final CategoryDateAxis dataAxis) {
        // Short spans, and any range whose dates are not defined, keep index 3, which shows the
        // time of day.
        this.patternMode = 3;

        ICategoryLabelProvider labelProvider = Guard.instanceOfAndNotNull(dataAxis.getLabelProvider(), ICategoryLabelProvider.class);

        DoubleRange visibleRange = Guard.instanceOfAndNotNull(dataAxis.getVisibleRange(), DoubleRange.class);

        // Visible index bounds are clamped to 0 through Integer.MAX_VALUE so the int casts below
        // cannot go negative or overflow.
        double visibleRangeMin = NumberUtil.constrain(visibleRange.getMin().doubleValue(), 0, Integer.MAX_VALUE);
        double visibleRangeMax = NumberUtil.constrain(visibleRange.getMax().doubleValue(), 0, Integer.MAX_VALUE);

        // The minimum is floored and the maximum ceiled so the dates span every partly visible
        // bar.
        Date startDate = ComparableUtil.toDate(labelProvider.transformIndexToData((int) Math.floor(visibleRangeMin)));
        Date endDate = ComparableUtil.toDate(labelProvider.transformIndexToData((int) Math.ceil(visibleRangeMax)));

        RangeBase<Date> range = new DateRange(startDate, endDate);
        if (range.getIsDefined()) {
            // E.g. a visible month is over 14 days but not over two years, giving -1. One week of
            // hourly bars keeps 3, while one week of daily bars gives -1 through the bar time
            // frame test.
            long diff = range.getDiff().getTime();

            if (diff > DateIntervalUtil.fromYears(2)) {
                patternMode = 0;
            } else if (diff > DateIntervalUtil.fromDays(14)
                    || labelProvider.getBarTimeFrame() >= DateIntervalUtil.fromDays(1)) {
                patternMode = -1;
            }
        }

        String cursorTextFormatting = dataAxis.getCursorTextFormatting();
        useCursorPattern = !StringUtil.isNullOrEmpty(cursorTextFormatting);
        if (useCursorPattern) {
            cursorFormat.applyPattern(cursorTextFormatting);
        }
    }

    @Override
    public CharSequence formatCursorLabel(final Comparable dataValue) {
        Date date = ComparableUtil.toDate(dataValue);

        if (useCursorPattern) {
            return cursorFormat.format(dataValue);
        } else {
            // Without a custom pattern the cursor uses the longer axis patterns, e.g. "dd MMM
            // yyyy" where a tick would show only "dd MMM".
            int patternIndex = selectPatternIndex(date, false);
            return axisFormats[patternIndex].format(date);
        }
    }

    @Override
    public CharSequence formatLabel(final Comparable dataValue) {
        Date date = ComparableUtil.toDate(dataValue);
        int patternIndex = selectPatternIndex(date, false);
        return labelFormats[patternIndex].format(date);
    }

    /**
     * Date.getDate() is the day of the month, where 1 is the first. Both callers pass false for
     * country.
     */
    private int selectPatternIndex(final Date date, final boolean country) {
        // In mode -1 the first day of a month gets index 1, a month label, and any other day gets
        // index 2, a day label; e.g. 1 March shows "MMM" on a tick and 15 March shows "dd MMM".
        if (patternMode < 0) {
            if (date.getDate() == 1 && !country) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return patternMode;
        }
    }
}
