/*
 * Replaces the chart highlighter's per-set lookup so that only entries carrying a non-empty list
 * as data can be highlighted. Other entries at the touched x are skipped, and an empty result
 * means nothing is highlighted.
 */
package com.evretra.bls.news.evritro.view

import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.highlight.ChartHighlighter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider
import com.github.mikephil.charting.interfaces.datasets.IDataSet

/**
 * 只为数据为非空列表的点生成高亮
 */
class EntryHighlighter<T : BarLineScatterCandleBubbleDataProvider>(chart: T) : ChartHighlighter<T>(chart) {

    override fun buildHighlights(set: IDataSet<*>, dataSetIndex: Int, xVal: Float, rounding: DataSet.Rounding): MutableList<Highlight> {
        val closest = DataSet.Rounding.CLOSEST
        val highlights = mutableListOf<Highlight>()

        // Exact x matches are tried first; if there are none, the x of the nearest entry is used,
        // so a touch between points picks every entry at that neighbour's x.
        var entries = set.getEntriesForXValue(xVal)
        if (entries.isEmpty()) {
            val closestEntry = set.getEntryForXValue(xVal, Float.NaN, closest)
            if (closestEntry != null) {
                entries = set.getEntriesForXValue(closestEntry.x)
            }
        }

        if (entries.isNotEmpty()) {
            for (e in entries) {
                val data = e.data
                if (data != null) {
                    if (data is List<*>) {
                        if (data.isNotEmpty()) {
                            // The pixel position comes from the set's axis transformer, so the
                            // highlight is drawn where the point is plotted.
                            val pixels = mChart.getTransformer(set.axisDependency)
                                .getPixelForValues(e.x, e.y)

                            val high = Highlight(
                                e.x, e.y,
                                pixels.x.toFloat(), pixels.y.toFloat(),
                                dataSetIndex, set.axisDependency
                            )
                            highlights.add(high)
                        }
                    }
                }
            }
        }
        return highlights
    }
}
