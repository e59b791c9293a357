package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import java.lang.ref.WeakReference

/**
 * Draws [drawable] in place of one character. [width] and [height] (px, 0 for the drawable's own
 * size) size it; [rect] holds margins, not bounds: left and right are the horizontal margins and
 * bottom moves the drawable down. [align] places it on the line, [alignOffset] shifts it further
 * down; [textSize] is the text's size in px, used to centre on the text. [drawableRef] caches the
 * sized drawable; clear it after a size change.
 */
class DrawableSpan(private val drawable: Drawable) : ReplacementSpan() {

    enum class Align {
        BASELINE,
        CENTER,
        BOTTOM
    }

    var width: Int = 0
    var height: Int = 0
    val rect = Rect()
    var align: Align = Align.CENTER
    var textSize: Int = 0
    var alignOffset: Int = 0
    var drawableRef: WeakReference<Drawable>? = null

    private fun sizedDrawable(): Drawable {
        drawableRef?.get()?.let { return it }
        val w = if (width > 0) width else drawable.intrinsicWidth
        val h = if (height > 0) height else drawable.intrinsicHeight
        drawable.setBounds(0, 0, maxOf(w, 0), maxOf(h, 0))
        drawableRef = WeakReference(drawable)
        return drawable
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = sizedDrawable().bounds
        if (fm != null) {
            paint.getFontMetricsInt(fm)
            // A drawable taller than the text grows the line evenly above and below.
            val extra = bounds.height() - (fm.descent - fm.ascent)
            if (extra > 0) {
                fm.ascent -= extra / 2
                fm.descent += extra - extra / 2
                fm.top = minOf(fm.top, fm.ascent)
                fm.bottom = maxOf(fm.bottom, fm.descent)
            }
        }
        return rect.left + bounds.width() + rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = sizedDrawable()
        val h = d.bounds.height()
        val transY = when (align) {
            Align.BASELINE -> y - h
            Align.BOTTOM -> bottom - h
            Align.CENTER -> {
                val metrics = if (textSize > 0) Paint(paint).apply { textSize = this@DrawableSpan.textSize.toFloat() }.fontMetricsInt
                else paint.fontMetricsInt
                y + (metrics.descent + metrics.ascent) / 2 - h / 2
            }
        } + alignOffset + rect.bottom
        canvas.save()
        canvas.translate(x + rect.left, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
