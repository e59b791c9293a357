/*
 * Draws and drives a two-thumb range bar. Values are integers in 0..max, and xOf and valueOf map
 * between values and pixels along a track inset by the thumb radius. A press picks the nearer
 * thumb. Each move turns the touch x into a value and clamps it against the other thumb and
 * minGap. The bar redraws and notifies only when a value changed.
 */
package com.evretra.bls.news.evritro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A bar with two thumbs choosing a range of 0..[max] (percent by default). Dragging either thumb
 * reports both values to the listener; [setRange] moves them from code without a report.
 */
class DoubleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    fun interface OnSeekBarChangeListener {
        fun onChanged(seekBar: DoubleSeekBar, leftValue: Int, rightValue: Int)
    }

    var max = 100
    var leftValue = 0
        private set
    var rightValue = 100
        private set
    /** The thumbs never come closer than this. */
    var minGap = 5

    private var listener: OnSeekBarChangeListener? = null
    private val density = resources.displayMetrics.density
    /**
     * The track ends are inset by this radius, so the thumbs are drawn whole at 0 and at max.
     */
    private val thumbRadius = 9 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE3E5E8.toInt(); strokeWidth = 3 * density }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E6FFF.toInt(); strokeWidth = 3 * density }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val thumbStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1E6FFF.toInt(); style = Paint.Style.STROKE; strokeWidth = 2 * density
    }
    /** 0 none, 1 left, 2 right. */
    private var dragging = 0

    fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        listener = l
    }

    fun setRange(start: Int, end: Int) {
        leftValue = start.coerceIn(0, max)
        rightValue = end.coerceIn(leftValue, max)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height wraps the thumbs plus padding and 4dp of slack; the width takes what the
        // parent allows.
        val h = (thumbRadius * 2 + paddingTop + paddingBottom + 4 * density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius
    /**
     * Example with density 1, no padding and width 218: the track runs from 9 to 209, so value 50
     * maps to 9 + 200 * 50 / 100 = 109.
     */
    private fun xOf(value: Int) = trackStart + (trackEnd - trackStart) * value / max.toFloat()
    /**
     * Truncates toward zero and then clamps, so touches left of the track read 0 and touches right
     * of it read max.
     */
    private fun valueOf(x: Float) = (((x - trackStart) / (trackEnd - trackStart)) * max).toInt().coerceIn(0, max)

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        canvas.drawLine(trackStart, cy, trackEnd, cy, trackPaint)
        val lx = xOf(leftValue)
        val rx = xOf(rightValue)
        canvas.drawLine(lx, cy, rx, cy, rangePaint)
        for (x in floatArrayOf(lx, rx)) {
            canvas.drawCircle(x, cy, thumbRadius, thumbPaint)
            canvas.drawCircle(x, cy, thumbRadius, thumbStroke)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val dl = abs(event.x - xOf(leftValue))
                val dr = abs(event.x - xOf(rightValue))
                // Ties, such as a press exactly halfway between the thumbs, go to the left thumb.
                dragging = if (dl <= dr) 1 else 2
                // Keeps scrolling parents from taking the drag while a thumb is held.
                parent?.requestDisallowInterceptTouchEvent(true)
                move(event.x)
            }
            MotionEvent.ACTION_MOVE -> move(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    private fun move(x: Float) {
        val v = valueOf(x)
        val changed = when (dragging) {
            // Example: with rightValue 40 and minGap 5, dragging the left thumb to 60 stops it at
            // 35; the floor at 0 wins when rightValue is below minGap.
            1 -> v.coerceAtMost(rightValue - minGap).coerceAtLeast(0).let { val c = it != leftValue; leftValue = it; c }
            2 -> v.coerceAtLeast(leftValue + minGap).coerceAtMost(max).let { val c = it != rightValue; rightValue = it; c }
            else -> false
        }
        if (changed) {
            invalidate()
            listener?.onChanged(this, leftValue, rightValue)
        }
    }
}
