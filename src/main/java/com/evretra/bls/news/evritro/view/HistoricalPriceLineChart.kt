/*
 * A line chart built on the generic bar-line base that exposes its data as line data. In init it
 * installs HistoricalPriceLineChartRenderer for drawing and EntryHighlighter for picking
 * highlighted points. When the view leaves the window, it releases the renderer's bitmap if the
 * renderer is a LineChartRenderer, and then lets the base class detach.
 */
package com.evretra.bls.news.evritro.view

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer

/**
 * 历史数据，折线图
 */
class HistoricalPriceLineChart(
    context: Context, attrs: AttributeSet?
) : BarLineChartBase<LineData>(context, attrs), LineDataProvider {
    constructor(context: Context) : this(context, null)

    override fun getLineData(): LineData {
        return mData
    }

    override fun init() {
        super.init()
        mRenderer = HistoricalPriceLineChartRenderer(this, mAnimator, mViewPortHandler)
        setHighlighter(EntryHighlighter(this))
    }

    override fun onDetachedFromWindow() {
        // release the bitmap
        if (mRenderer is LineChartRenderer) {
            (mRenderer as LineChartRenderer).releaseBitmap()
        }
        super.onDetachedFromWindow()
    }
}
