package com.evretra.bls.uilib.widget.textlink

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the covered text as a small label: [bitmap] stretched as its background, the text in
 * [textColor] at [textSize] px, [padding] px on both sides and [height] px tall, centred on the
 * line.
 */
class FlagImageSpan(
    private val bitmap: Bitmap?,
    private val textColor: Int,
    private val textSize: Int,
    private val padding: Int,
    private val height: Int
) : ReplacementSpan() {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun labelPaint(base: Paint): Paint = textPaint.apply {
        set(base)
        color = textColor
        textSize = this@FlagImageSpan.textSize.toFloat()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (labelPaint(paint).measureText(text, start, end) + padding * 2).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val p = labelPaint(paint)
        val width = p.measureText(text, start, end) + padding * 2
        val centerY = (top + bottom) / 2f
        val rect = RectF(x, centerY - height / 2f, x + width, centerY + height / 2f)
        bitmap?.let { canvas.drawBitmap(it, Rect(0, 0, it.width, it.height), rect, null) }
        val fm = p.fontMetrics
        val baseline = centerY - (fm.ascent + fm.descent) / 2f
        canvas.drawText(text, start, end, x + padding, baseline, p)
    }
}
