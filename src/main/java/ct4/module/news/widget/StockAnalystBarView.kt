package ct4.module.news.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The bar under an analyst call showing how far the price went its way; with [showData] off it
 * draws only the empty track.
 */
class StockAnalystBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var showData: Boolean = false

    /** How far along the track the bar goes, 0..1. */
    var progress: Float = 0f

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE5E6EB.toInt() }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2E8AE6.toInt() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        if (showData) {
            canvas.drawRoundRect(0f, 0f, width * progress.coerceIn(0f, 1f), height.toFloat(), radius, radius, barPaint)
        }
    }
}
