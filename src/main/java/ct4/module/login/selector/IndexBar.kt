/*
 * Draws a fixed column of 27 labels, A to Z then "#", each in an equal share of the height inside
 * the padding, and maps touches back to a label. onDraw and onTouchEvent use the same cell size,
 * so the touched label is the one drawn there. setDrawLetter only changes a colour and fires no
 * listener.
 */
package ct4.module.login.selector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical A-Z index beside the area list. Touching a letter reports it to
 * [onIndexSelectedListener] and [onLetterTouched]; [setDrawLetter] highlights a letter.
 */
class IndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnIndexSelectedListener {
        fun scrollToLetter(letter: String)
    }

    var onIndexSelectedListener: OnIndexSelectedListener? = null
    var onLetterTouched: ((String) -> Unit)? = null

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var drawLetter: String? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 11 * resources.displayMetrics.density
        textAlign = Paint.Align.CENTER
    }

    fun setDrawLetter(letter: String) {
        drawLetter = letter
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty() || height == 0) return
        // E.g. 540 px of height without padding gives 20 px per cell.
        val cell = (height - paddingTop - paddingBottom).toFloat() / letters.size
        letters.forEachIndexed { index, letter ->
            paint.color = if (letter == drawLetter) ACTIVE_COLOR else Color.GRAY
            // Centres the glyph in its cell: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down.
            val y = paddingTop + cell * index + cell / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val cell = (height - paddingTop - paddingBottom).toFloat() / letters.size
                // With 20 px cells a touch at y 45 gives index 2, "C"; touches above or below the
                // bar clamp to "A" or "#", so dragging past the ends keeps reporting.
                val index = ((event.y - paddingTop) / cell).toInt().coerceIn(0, letters.size - 1)
                val letter = letters[index]
                onLetterTouched?.invoke(letter)
                onIndexSelectedListener?.scrollToLetter(letter)
                return true
            }
            // After the click, ACTION_UP still falls through to super.onTouchEvent.
            MotionEvent.ACTION_UP -> performClick()
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        const val ACTIVE_COLOR = 0xFF1F6FEB.toInt()
    }
}
