/*
 * Base for tick providers that take tick spacing either from a delta calculator or from the axis's
 * fixed deltas. update picks the major and minor deltas and passes them with the visible range to
 * isParamsValid, which stores them in the protected current fields. Only then does the inherited
 * update run, so a subclass's updateTicks reads values set in the same pass. Major ticks also get
 * culling priorities from their index in multiples of the major delta, with indices divisible by
 * higher powers of two receiving larger numbers.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.IDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public abstract class DeltaTickProvider<TDeltaCalculator extends IDeltaCalculator> extends TickProvider {
    /**
     * A tick index gains one point per factor that divides it, so priorities run from 0 for odd
     * indices to 5 for multiples of 32, including index 0.
     */
    private static final int[] cullingFactors = new int[]{2, 4, 8, 16, 32};

    private final TDeltaCalculator deltaCalculator;

    /**
     * Smallest delta the validity checks accept; tighter spacing makes the parameters invalid and
     * clears the ticks.
     */
    protected static final double MIN_MINOR_DELTA_VALUE = 1e-13;

    protected double currentMinorDelta;
    protected double currentMajorDelta;
    protected double currentVisibleRangeMin;
    protected double currentVisibleRangeMax;

    public DeltaTickProvider(TDeltaCalculator deltaCalculator) {
        this.deltaCalculator = deltaCalculator;
    }

    @Override
    public final void update() {
        Guard.notNull(this.axis, "axis");

        IRange tickRange = axis.getVisibleRange();

        Comparable minorDelta;
        Comparable majorDelta;

        // Auto ticks ask the calculator for deltas that fit the visible range, the minors per
        // major and the tick limit; otherwise the axis's own deltas are used as given.
        if (axis.getAutoTicks()) {
            int minorsPerMajor = axis.getMinorsPerMajor();
            int maxAutoTicks = axis.getMaxAutoTicks();

            IAxisDelta axisDelta = deltaCalculator.getDeltaFromRange(tickRange.getMin(), tickRange.getMax(), minorsPerMajor, maxAutoTicks);

            majorDelta = axisDelta.getMajorDelta();
            minorDelta = axisDelta.getMinorDelta();
        } else {
            majorDelta = axis.getMajorDelta();
            minorDelta = axis.getMinorDelta();
        }

        // Invalid parameters empty the tick list rather than keeping the ticks from the previous
        // pass.
        if (isParamsValid(tickRange, minorDelta, majorDelta)) {
            super.update();
        } else {
            getTicks().clear();
        }
    }

    @Override
    public boolean isFirstMajorTickEven(DoubleValues ticks) {
        // An empty list counts as even; otherwise parity comes from the first tick's major index.
        return ticks.size() <= 0 || getMajorTickIndex(ticks.get(0)) % 2 == 0;
    }

    /**
     * Also stores the deltas and range as doubles for updateTicks. Null arguments and an invalid
     * range go to the Guard checks in guardDeltaValues, while non-real values or a minor delta
     * below MIN_MINOR_DELTA_VALUE return false.
     */
    public boolean isParamsValid(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        guardDeltaValues(tickRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);

        currentVisibleRangeMin = tickRange.getMinAsDouble();
        currentVisibleRangeMax = tickRange.getMaxAsDouble();

        return DoubleUtil.isRealNumber(currentMinorDelta)
                && DoubleUtil.isRealNumber(currentVisibleRangeMax)
                && DoubleUtil.isRealNumber(currentVisibleRangeMin)
                && Double.compare(currentMinorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }

    public final void guardDeltaValues(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        Guard.notNull(tickRange, "tickRange");
        Guard.isTrue(tickRange.getIsMinMaxValid(), "tickRange has invalid min and max values");

        Guard.notNull(minorDelta, "minorDelta");
        Guard.notNull(majorDelta, "majorDelta");
    }

    @Override
    public void updateCullingPriorities(IntegerValues cullingPriorities, DoubleValues majorTicks) {
        int count = majorTicks.size();
        for (int i = 0; i < count; i++) {
            double tickValue = majorTicks.get(i);
            int cullingPriority = getCullingPriority(tickValue);

            cullingPriorities.add(cullingPriority);
        }
    }

    private int getCullingPriority(final double tickValue) {
        // E.g. major delta 50 and tick 400 give index 8, which is divisible by 2, 4 and 8, so the
        // priority is 3.
        int index = getMajorTickIndex(tickValue);
        return countDivisors(index);
    }

    public int getMajorTickIndex(double tickValue) {
        // Index of the tick in whole multiples of the major delta, e.g. 250 / 50 = 5.
        double index = tickValue / ComparableUtil.toDouble(currentMajorDelta);
        // An index at or beyond Integer.MAX_VALUE keeps only its remainder modulo
        // Integer.MAX_VALUE, taken from the fractional part of the quotient, so the int cast stays
        // in range.
        if (index >= Integer.MAX_VALUE) {
            double cutIndex = index / (double) Integer.MAX_VALUE;
            cutIndex = (cutIndex - (int) cutIndex) * Integer.MAX_VALUE;
            index = cutIndex;
        }

        return (int) DoubleUtil.roundOff(index);
    }

    private int countDivisors(final int index) {
        int priority = 0;

        for (int factor : cullingFactors) {
            if (index % factor == 0) {
                priority++;
            }
        }

        return priority;
    }
}
