package callback

import wheel.WheelItemAdapter

/**
 * The rows of a wheel picker counted under the name the list handlers use: the wheel's item count
 * is getSeriesCount().
 */
interface SeriesCountProvider : WheelItemAdapter {
    fun getSeriesCount(): Int

    override fun getItemCount(): Int = getSeriesCount()
}
