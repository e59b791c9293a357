package ct4.module.market.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import theme.ThemeColors

/**
 * The order book's bid/ask volume split as one bar: the ask share (0..1) on the left in the down
 * colour, the rest (bids) in the up colour.
 */
class BidAskRatioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progress = 0.5

    fun setProgress(value: Double) {
        progress = value.coerceIn(0.0, 1.0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val split = (width * progress).toFloat()
        val colors = if (isInEditMode) null else ThemeColors.getInstance()
        paint.color = colors?.downColor ?: 0xFFE5484D.toInt()
        canvas.drawRect(0f, 0f, split, height.toFloat(), paint)
        paint.color = colors?.upColor ?: 0xFF22A06B.toInt()
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
