package ticks

import com.ixvevio.charting.numerics.tickProviders.TickProvider
import com.ixvevio.core.model.DoubleValues

/**
 * Puts [count] major ticks evenly across the axis's visible range, both ends included, so the
 * axis always shows the same number of labels whatever the zoom; no minor ticks.
 */
class AutoTickProvider(private val count: Int) : TickProvider() {
    override fun updateTicks(minorTicks: DoubleValues, majorTicks: DoubleValues) {
        val range = axis.visibleRange
        val min = range.minAsDouble
        val max = range.maxAsDouble
        if (count <= 1 || max <= min) {
            majorTicks.add(min)
            return
        }
        val step = (max - min) / (count - 1)
        for (i in 0 until count) {
            majorTicks.add(min + step * i)
        }
    }
}
