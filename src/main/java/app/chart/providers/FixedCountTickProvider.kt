/*
 * Spreads major ticks evenly over the axis's visible range, with both ends included.
 */
package app.chart.providers

import com.ixvevio.charting.numerics.tickProviders.TickProvider
import com.ixvevio.core.model.DoubleValues

class FixedCountTickProvider : TickProvider() {
    val divisions = 5

    override fun updateTicks(minorTicks: DoubleValues, majorTicks: DoubleValues) {
        val range = axis.visibleRange
        val min = range.minAsDouble
        val max = range.maxAsDouble
        // A range of 0 to 100 gives step 25, so the ticks are 0, 25, 50, 75 and 100.
        val step = (max - min) / (divisions - 1)

        var currentTick = min
        while (currentTick <= max) {
            majorTicks.add(currentTick)
            currentTick += step
        }

        // 确保包含最大值
        if (majorTicks.size() < divisions) {
            // Rounding can leave the last step beyond max; in that case max is added here.
            majorTicks.add(max)
        }
    }
}
