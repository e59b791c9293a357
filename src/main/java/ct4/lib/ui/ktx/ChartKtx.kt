@file:JvmName("ChartKtxKt")

package ct4.lib.ui.ktx

import com.evretra.bls.uilib.utils.ChartUtils
import com.github.mikephil.charting.charts.BarLineChartBase

/** Common look of the calendar charts: no description, legend, zoom, right axis or x grid. */
object ChartKtx {
    @JvmStatic
    fun applyDefaultStyle(chart: BarLineChartBase<*>) = ChartUtils.initChart(chart)
}

fun setupDefaultStyle(chart: BarLineChartBase<*>) = ChartKtx.applyDefaultStyle(chart)
