/*
 * Callbacks for the indicator menu's settings and close icons, each given an indicator id.
 */
package ct4.lib.ui.widget.chart.widget

interface IndicatorMenuListener {
    fun onIndicatorSelected(indicatorId: Long)

    fun onIndicatorRemoved(indicatorId: Long)
}
