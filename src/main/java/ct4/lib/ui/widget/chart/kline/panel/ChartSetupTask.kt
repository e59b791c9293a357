/*
 * Runnable that ChartPanel's init runs under UpdateSuspender to add its axes, modifier group,
 * gesture dispatcher and marker annotation to the surface.
 */
package ct4.lib.ui.widget.chart.kline.panel

import com.ixvevio.charting.visuals.axes.IAxis
import java.util.Collections

class ChartSetupTask(
    val panel: ChartPanel,
    val xAxis: IAxis,
    val yAxis: IAxis,
) : Runnable {
    override fun run() {
        Collections.addAll(panel.surface.xAxes, xAxis)
        Collections.addAll(panel.surface.yAxes, yAxis)
        Collections.addAll(panel.surface.chartModifiers, panel.modifierGroup, panel.dataStore)
        val surface = panel.markerHelper.surface
        // Adds the annotation only if it is missing, which the axes and modifiers do not check.
        if (surface.annotations.contains(panel.markerHelper.annotation).not()) {
            surface.annotations.add(panel.markerHelper.annotation)
        }
    }
}
