package formatter

import chart.BottomChartPanel
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * Fill formatter of the overview line under the range seek bar: the area under the line is
 * filled down to the bottom of [panel]'s chart (its left axis minimum). [kind] is the caller's
 * formatter kind (5 for the overview).
 */
class BottomEntriesFormatter(private val panel: BottomChartPanel, private val kind: Int) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float =
        panel.lineChart.axisLeft.axisMinimum
}
