/*
 * Draws a row of MAX five-pointed stars, the first [star] of them filled and the rest in the empty
 * colour. showStars clamps and stores the count and the flag, then invalidates the view so that
 * onDraw repaints. onDraw rebuilds the one shared Path for each star through starPath and paints
 * it before the next star reuses it. onMeasure asks for the width of the row and the height of one
 * star, each plus padding.
 */
package com.evretra.bls.news.mergeCalendarList.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * The importance of a calendar item as [MAX] small stars, [star] of them filled; an important
 * item fills them in the alert colour.
 */
class ImportanceStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var star = 0
    private var important = false
    /**
     * Sizes are in pixels: a star is 10dp and a gap is 2dp, so at density 2 a star is 20px and a
     * gap is 4px.
     */
    private val density = resources.displayMetrics.density
    private val size = 10 * density
    private val gap = 2 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    fun showStars(star: Int, isImportant: Boolean) {
        // Out-of-range counts are clamped: 7 becomes 5 and -2 becomes 0, so the i >= star test in
        // onDraw stays inside the row.
        this.star = star.coerceIn(0, MAX)
        important = isImportant
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 the row is 5 * 20 + 4 * 4 = 116px plus the horizontal padding, cut to an
        // Int; resolveSize lets an exact or smaller parent constraint win.
        val w = (MAX * size + (MAX - 1) * gap + paddingLeft + paddingRight).toInt()
        val h = (size + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val top = paddingTop.toFloat()
        for (i in 0 until MAX) {
            val left = paddingLeft + i * (size + gap)
            // A star at or past the filled count is empty; a filled star takes the important
            // colour when the flag is set, and the normal colour otherwise.
            paint.color = when {
                i >= star -> EMPTY_COLOR
                important -> IMPORTANT_COLOR
                else -> NORMAL_COLOR
            }
            // Each star is centred in its own size-by-size square, with a radius of half its side.
            starPath(left + size / 2, top + size / 2, size / 2)
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Builds ten points 36 degrees apart, starting straight up, that alternate between the outer
     * radius and an inner radius of 0.45 of it. y is subtracted because canvas y grows downward.
     * The shared path is reset on each call, so it must be drawn before the next call.
     */
    private fun starPath(cx: Float, cy: Float, r: Float) {
        path.reset()
        val inner = r * 0.45f
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else inner
            val angle = Math.PI / 2 + k * Math.PI / 5
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy - (radius * sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    companion object {
        const val MAX = 5
        private const val EMPTY_COLOR = 0xFFDADDE2.toInt()
        private const val NORMAL_COLOR = 0xFFFFB800.toInt()
        private const val IMPORTANT_COLOR = 0xFFE5484D.toInt()
    }
}
