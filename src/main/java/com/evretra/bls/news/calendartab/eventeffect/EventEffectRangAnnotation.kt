package com.evretra.bls.news.calendartab.eventeffect

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import app.theme.color.TrendColors
import com.ixvevio.charting.visuals.annotations.BoxAnnotation

/**
 * The shaded band over the candles of an event's reaction (x1..x2 by bar index, y1..y2 by
 * price), with a dashed line from the price at the start ([startPoints]: bar index and close) to
 * the price at the end ([endPoints]). Band and line take the up colour when the end price is above
 * the start, else the down colour. [highValue] and [lowValue] are the band's price bounds.
 */
class EventEffectRangAnnotation(context: Context) : BoxAnnotation(context) {

    val startPoints = BarPoint()
    val endPoints = BarPoint()
    var highValue = 0.0
    var lowValue = 0.0

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isAttached || !computeBox()) return
        val color = if (endPoints.value >= startPoints.value) {
            TrendColors.getInstance().upColor
        } else {
            TrendColors.getInstance().downColor
        }
        fillPaint.color = color
        fillPaint.alpha = 0x26
        canvas.drawRect(boxRect, fillPaint)

        val x1 = toPixelX(startPoints.index.toDouble())
        val y1 = toPixelY(startPoints.value.toDouble())
        val x2 = toPixelX(endPoints.index.toDouble())
        val y2 = toPixelY(endPoints.value.toDouble())
        if (x1.isNaN() || y1.isNaN() || x2.isNaN() || y2.isNaN()) return
        linePaint.color = color
        canvas.drawLine(x1, y1, x2, y2, linePaint)
    }

    /** A point of the chart in data units: a bar index and a price. */
    class BarPoint {
        var index = 0
        var value = 0f

        fun set(index: Int, value: Float) {
            this.index = index
            this.value = value
        }
    }
}
