package textfit

import android.util.TypedValue
import android.widget.TextView

/**
 * Sets the largest text size between [minTextSize] and [maxTextSize] (pixels) at which the text
 * fits in one line of [anchorWidth] pixels (less the padding); the minimum when none fits.
 */
fun TextView.fitText(anchorWidth: Int, minTextSize: Float, maxTextSize: Float) {
    val available = anchorWidth - paddingLeft - paddingRight
    val text = text?.toString().orEmpty()
    if (available <= 0 || text.isEmpty()) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        return
    }
    val measure = paint
    var size = maxTextSize
    val original = measure.textSize
    while (size > minTextSize) {
        measure.textSize = size
        if (measure.measureText(text) <= available) break
        size -= 1f
    }
    measure.textSize = original
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size.coerceAtLeast(minTextSize))
}

fun TextView.fitText(anchorWidth: Int, minTextSize: Int, maxTextSize: Int) =
    fitText(anchorWidth, minTextSize.toFloat(), maxTextSize.toFloat())
