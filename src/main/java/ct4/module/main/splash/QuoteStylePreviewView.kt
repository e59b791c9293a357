/*
 * Draws three fixed sample rows, each 48 dp high, with the name on the left, the price centred and
 * the change on the right; only the change column depends on style. showNormalStyle and
 * showFocusStyle switch the style for preview without saving it. Every path ends in invalidate, so
 * the next onDraw shows the new style.
 */
package ct4.module.main.splash

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Preview of the quote list in one of its two styles: style 0 (normal) colours the change text,
 * style 1 (focus) puts the change on a filled block. [refresh] shows the style saved under
 * "SP_quote_field"/"quote_field_style".
 */
class QuoteStylePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * refresh can load any stored int, and every value but 1 draws as normal.
     */
    private var style = 0

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density }
    private val blockPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private val rows = listOf(
        Triple("EURUSD", "1.08542", 0.35),
        Triple("XAUUSD", "2341.20", -0.82),
        Triple("USOIL", "78.61", 1.12)
    )

    fun showNormalStyle() {
        style = 0
        invalidate()
    }

    fun showFocusStyle() {
        style = 1
        invalidate()
    }

    fun refresh() {
        style = context.getSharedPreferences("SP_quote_field", Context.MODE_PRIVATE)
            .getInt("quote_field_style", 0)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 3 × 48 dp plus padding, e.g. 288 px at density 2, while the width follows the
        // parent's spec.
        val height = (rows.size * 48 * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowHeight = 48 * density
        val left = paddingLeft + 12 * density
        val right = width - paddingRight - 12 * density
        rows.forEachIndexed { index, (name, price, change) ->
            val top = paddingTop + index * rowHeight
            val baseline = top + rowHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2
            // A zero change counts as up.
            val color = if (change >= 0) UP_COLOR else DOWN_COLOR
            // 0.35 becomes "+0.35%" and -0.82 becomes "-0.82%"; the sign is always printed.
            val changeText = String.format("%+.2f%%", change)

            textPaint.color = Color.GRAY
            // One paint serves every column, so alignment and colour are set again before each
            // drawText.
            textPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(name, left, baseline, textPaint)
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawText(price, (left + right) / 2, baseline, textPaint)

            textPaint.textAlign = Paint.Align.RIGHT
            if (style == 1) {
                val blockWidth = 76 * density
                // The block is 76 dp wide, ends at the right margin and leaves 10 dp above and
                // below inside the row; the right-aligned white text ends 8 dp in from the block's
                // right edge.
                rect.set(right - blockWidth, top + 10 * density, right, top + rowHeight - 10 * density)
                blockPaint.color = color
                canvas.drawRoundRect(rect, 4 * density, 4 * density, blockPaint)
                textPaint.color = Color.WHITE
                canvas.drawText(changeText, right - 8 * density, baseline, textPaint)
            } else {
                textPaint.color = color
                canvas.drawText(changeText, right, baseline, textPaint)
            }
        }
    }

    private companion object {
        const val UP_COLOR = 0xFF00A480.toInt()
        const val DOWN_COLOR = 0xFFE5484D.toInt()
    }
}
