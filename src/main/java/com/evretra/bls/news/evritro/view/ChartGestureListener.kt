/*
 * Keeps the presenter's visible range in step with user gestures. Every pinch or drag on the price
 * chart reports the lowest and highest visible x, the total x range and the horizontal scale to
 * the presenter.
 */
package com.evretra.bls.news.evritro.view

import android.view.MotionEvent

internal class ChartGestureListener(
    private val fragment: CalendarDetailDataImpactFragment,
) : SimpleChartGestureListener() {

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        updateVisibleRange()
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        updateVisibleRange()
    }

    /**
     * 监听手势更新可见范围
     */
    private fun updateVisibleRange() {
        val viewModel = fragment.presenter
        val chart = fragment.binding.chartHistoricalPrice
        viewModel.updateVisibleRange(
            chart.lowestVisibleX,
            chart.highestVisibleX,
            chart.xRange,
            chart.viewPortHandler.scaleX
        )
    }
}
