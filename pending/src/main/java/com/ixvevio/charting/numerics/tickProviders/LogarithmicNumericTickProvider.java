/*
 * Builds major and minor tick values for a logarithmic axis. attachTo keeps the axis as an
 * ILogarithmicNumericAxis, and each pass reads its current coordinate calculator to move between
 * data values and exponents. updateTicks places major ticks at whole multiples of the major delta
 * in exponent space, starting from the lowest candidate power in the visible range. It then fills
 * each interval between neighbouring majors with linearly spaced minor ticks, plus one interval
 * below the first major and one above the last. Major tick indices, and so the inherited culling
 * priorities, are counted in exponents rather than values.
 */
package com.ixvevio.charting.numerics.tickProviders;

import androidx.annotation.NonNull;

import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.charting.numerics.deltaCalculators.LogarithmicDeltaCalculator;
import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;

/**
 * A specialization of the {@link TickProvider} which provides an initialized {@link LogarithmicDeltaCalculator}.
 * Feature intended to create tick positions for an axis that displays logarithmic values, such as {@link LogarithmicNumericAxis}
 */
public class LogarithmicNumericTickProvider extends DeltaTickProvider<LogarithmicDeltaCalculator> {

    ILogarithmicNumericAxis logAxis;

    public LogarithmicNumericTickProvider() {
        super(LogarithmicDeltaCalculator.instance());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);

        // Fails at attach time when the axis is not logarithmic, since the other methods read the
        // base and coordinate calculator through logAxis.
        this.logAxis = Guard.instanceOfAndNotNull(axis, ILogarithmicNumericAxis.class);
    }

    // for logarithmic axes should be returned value of power to by which should be raised log base to get major tick value,
    // so get major tick index - r = (log(10, 1E3) / 3) = 1
    @Override
    public int getMajorTickIndex(double tickValue) {
        ILogarithmicCoordinateCalculator coordinateCalculator = ((ILogarithmicCoordinateCalculator) logAxis.getCurrentCoordinateCalculator());
        return super.getMajorTickIndex(coordinateCalculator.toExponent(tickValue));
    }

    @Override
    public void updateTicks(final DoubleValues minorValues, final DoubleValues majorValues) {
        ILogarithmicCoordinateCalculator coordinateCalculator = (ILogarithmicCoordinateCalculator) logAxis.getCurrentCoordinateCalculator();
        double logBase = logAxis.getLogarithmicBase();

        double visibleRangeMin = currentVisibleRangeMin;
        double visibleRangeMax = currentVisibleRangeMax;
        double upperMajorDelta = currentMajorDelta;
        double minorDelta = currentMinorDelta;

        // A minimum that is already a power of the base is kept, and any other goes through
        // roundUpPower. The exponent is rounded to 10 decimals so float noise does not break the
        // divisibility test. E.g. base 10, minimum 10 and major delta 2: exponent 1 is not a
        // multiple of 2, so it is raised to 2 and the first major is 100.
        double roundedExponent = DoubleUtil.round(coordinateCalculator.toExponent(DoubleUtil.isPowerOf(visibleRangeMin, logBase, logBase) ? visibleRangeMin : DoubleUtil.roundUpPower(visibleRangeMin, logBase, logBase)), 10);
        if (!DoubleUtil.isDivisibleBy(roundedExponent, upperMajorDelta)) {
            roundedExponent = DoubleUtil.roundUp(roundedExponent, upperMajorDelta);
        }

        int stepsBackward = 0;
        double majorTickValueIterator = coordinateCalculator.fromExponent(roundedExponent);
        // Steps one major delta at a time in exponent space and stops at the first power beyond
        // the visible maximum.
        while (majorTickValueIterator <= visibleRangeMax) {
            double modValue = roundedExponent + stepsBackward * upperMajorDelta;

            if (DoubleUtil.isDivisibleBy(modValue, upperMajorDelta)) {
                majorValues.add(majorTickValueIterator);
            }

            stepsBackward++;
            majorTickValueIterator = coordinateCalculator.fromExponent(roundedExponent + stepsBackward * upperMajorDelta);
        }

        //This is for establishing the right minor tick bounds:
        for (int from = majorValues.size(); from >= 0; from--) {
            // This is the ratio between adjacent majors, the base raised to the major delta, e.g.
            // 100 for base 10 and delta 2. Intervals are visited from the highest down, so minors
            // are appended in that order.
            double majorValue = coordinateCalculator.fromExponent(upperMajorDelta);
            // from equal to the size stands for the interval above the last major, whose upper
            // bound is the last major times the ratio; with no majors at all it is the first
            // candidate power.
            double upperBound = from < majorValues.size() ? majorValues.get(from) : (from > 0 ? majorValue * majorValues.get(from - 1) : coordinateCalculator.fromExponent(roundedExponent));
            double lowerBound = upperBound / majorValue;
            // Minors step linearly up from the lower major, e.g. lower 10, upper 100 and
            // minorDelta 1 give 20, 30 up to 90; only those inside the visible range are kept.
            double increment = lowerBound * minorDelta;

            for (double value = lowerBound + increment; value < upperBound; value += increment) {
                if (value >= visibleRangeMin && value <= visibleRangeMax) {
                    minorValues.add(value);
                }
            }
        }
    }
}
