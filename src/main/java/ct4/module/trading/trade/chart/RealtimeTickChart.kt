/*
 * Builds a tick chart view by placing an IxveVioSurface that fills the frame and attaching a
 * DualTickChartPanel to it. Outside edit mode it takes two colours from the theme, sets the
 * surface up once, hides the first x axis and adds two KLineSeries to the panel. In edit mode the
 * panel and series are never assigned, so reading those lateinit properties then throws.
 */
package ct4.module.trading.trade.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import bi.themeColor
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.core.framework.UpdateSuspender
import chart.AskPriceExtractor
import chart.BidPriceExtractor
import chart.DualTickChartPanel
import chart.KLineSeries

class RealtimeTickChart constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    val defaultIndex = -2

    val yAxisWidth = 98

    val paddingDp = 90

    /**
     * Returns true for every direction, so callers that check horizontal scrollability always
     * treat this view as scrollable.
     */
    override fun canScrollHorizontally(direction: Int) = true

    lateinit var chartPanel: DualTickChartPanel

    lateinit var priceSeries: KLineSeries
    lateinit var volumeSeries: KLineSeries

    init {
        val surfaceView = IxveVioSurface(context, attrs)
        // -1 for both width and height is MATCH_PARENT, so the surface fills the frame.
        surfaceView.layoutParams = LayoutParams(
            -1, -1
        )
        addView(surfaceView)
        if (!isInEditMode) {
            val theme = themeColor()
            val upColor = theme.priceValue
            val downColor = theme.volumeValue
            chartPanel = DualTickChartPanel(surfaceView, upColor, downColor)
            val panel = chartPanel
            // Set up the chart surface only once
            if (!panel.initialized) {
                panel.initialized = true
                UpdateSuspender.using(surfaceView) { panel.setupSurface() }
            }
            with(panel.surface) {
                // This block runs only while the first x axis is still visible, so it applies once
                // per panel.
                if (xAxes.first().visibility != GONE) {
                    xAxes.first().visibility = GONE
                    // Both setYRange calls read min and max from the same visibleRange object, and
                    // the second call is applied last.
                    panel.visibleRange.let {
                        panel.setYRange(it.min.toDouble() + 1, it.max.toDouble() + 1)
                        panel.setYRange(it.min.toDouble() - 1, it.max.toDouble() - 1)
                    }
                }
            }
            // The first series plots values from BidPriceExtractor in the theme's priceValue
            // colour, and the second plots AskPriceExtractor values in volumeValue.
            priceSeries = KLineSeries(
                id = 1,
                lineColor = upColor,
                dataExtract = BidPriceExtractor
            )
            panel.addOrShowSeries(priceSeries)

            volumeSeries = KLineSeries(
                id = 2,
                lineColor = downColor,
                dataExtract = AskPriceExtractor
            )
            panel.addOrShowSeries(volumeSeries)
        }
    }
}
