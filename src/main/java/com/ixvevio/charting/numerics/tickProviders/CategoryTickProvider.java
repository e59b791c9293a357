/*
 * Produces ticks for a category axis whose visible range is in bar indices, using the numeric
 * delta calculator. isParamsValid keeps the raw visible range for updateTicks and stores it in the
 * shared currentVisibleRange fields widened to whole indices, e.g. 3.4 to 7.6 becomes 3 to 8.
 * Unlike the base check, validity here requires the major delta, not the minor one, to reach
 * MIN_MINOR_DELTA_VALUE.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.model.IRange;

/**
 * A specialization of the {@link TickProvider} which provides an initialized {@link NumericDeltaCalculator}
 * Feature intended to provides tick positions for {@link CategoryAxis}
 */
public class CategoryTickProvider extends DeltaTickProvider<NumericDeltaCalculator> {

    /**
     * Unrounded bounds, kept so tick placement follows the exact visible range rather than the
     * widened one.
     */
    private double rawRangeMin;
    private double rawRangeMax;

    public CategoryTickProvider() {
        super(NumericDeltaCalculator.instance());
    }

    @Override
    public boolean isParamsValid(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        guardDeltaValues(tickRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);

        rawRangeMin = tickRange.getMinAsDouble();
        rawRangeMax = tickRange.getMaxAsDouble();

        currentVisibleRangeMin = Math.floor(rawRangeMin);
        currentVisibleRangeMax = Math.ceil(rawRangeMax);

        return DoubleUtil.isRealNumber(currentMinorDelta)
                && DoubleUtil.isRealNumber(currentVisibleRangeMax)
                && DoubleUtil.isRealNumber(currentVisibleRangeMin)
                && Double.compare(currentMajorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }

    @Override
    public void updateTicks(final DoubleValues minorValues, final DoubleValues majorValues) {
        TickProviderUtil.addTicks(majorValues, rawRangeMin, rawRangeMax, currentMajorDelta, currentMajorDelta);
        TickProviderUtil.addTicks(minorValues, rawRangeMin, rawRangeMax, currentMinorDelta, currentMajorDelta);
    }
}
