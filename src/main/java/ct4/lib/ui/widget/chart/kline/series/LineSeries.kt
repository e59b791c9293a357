/*
 * XY line series; subclasses pass the type code, which cannot be overridden.
 */
package ct4.lib.ui.widget.chart.kline.series

import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries

abstract class LineSeries(
    final override val seriesType: Long
) : XySeries<FastLineRenderableSeries>()
