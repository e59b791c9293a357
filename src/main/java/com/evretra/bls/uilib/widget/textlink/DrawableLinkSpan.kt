/*
 * A span that replaces its text range with a drawable followed by the text in its own colour.
 * getSize reserves room for the drawable, a gap and the text, and draw fills that same room. Both
 * rely on the drawable's bounds, which must be set before the span is measured.
 */
package com.evretra.bls.uilib.widget.textlink

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Draws [drawable] (with its bounds already set) in front of the covered text, and the text in
 * [textColor], as a link.
 */
class DrawableLinkSpan(
    private val drawable: Drawable,
    private val textColor: Int
) : ReplacementSpan() {

    /**
     * The gap is a quarter of the drawable's width. For example, a 40px icon leaves a 10px gap.
     */
    private val gap get() = drawable.bounds.width() / 4

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Width is the icon plus the gap plus the text. For example, 40 + 10 + 100 = 150px. The
        // font metrics are left untouched, so line height comes from the paint.
        return drawable.bounds.width() + gap + paint.measureText(text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val bounds = drawable.bounds
        canvas.save()
        // This centres the icon on the line. For example, with top 0, bottom 60 and an icon 40
        // tall, the icon is drawn at y = 10.
        canvas.translate(x, (top + bottom - bounds.height()) / 2f)
        drawable.draw(canvas)
        canvas.restore()
        // The paint is shared with the rest of the line, so its colour is put back after drawing.
        val color = paint.color
        paint.color = textColor
        canvas.drawText(text, start, end, x + bounds.width() + gap, y.toFloat(), paint)
        paint.color = color
    }
}
