/*
 * Stretches the base helper's windowed Y range so the data sits in a narrow lower band; a range
 * whose minimum is exactly 0.0 is returned unchanged.
 */
package app.ixvevio

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper
import com.ixvevio.data.model.IRange

class AutoRangeCalculator : NumericRangeCalculationHelper() {

    override fun getWindowedYRange(valuesMap: MutableMap<String, ICoordinateCalculator>?): IRange<Double> {
        val range = super.getWindowedYRange(valuesMap)
        val minValue = range.minAsDouble
        if (minValue == 0.0) return range
        val maxValue = range.maxAsDouble
        // E.g. min 10 and max 20 give a step of 10, so max becomes 60 and min becomes 2.
        val step = (maxValue - minValue)
        range.max = maxValue + step * 4
        range.min = minValue - step / 5 * 4
        return range
    }
}
