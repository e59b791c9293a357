package textsize

import android.widget.TextView
import textfit.fitText

/**
 * The largest text size from minSize to maxSize (px) at which the text fits in one line of
 * maxWidth (px); see fitText.
 */
fun TextView.setAutoSize(maxWidth: Float, minSize: Int, maxSize: Int) =
    fitText(maxWidth.toInt(), minSize.toFloat(), maxSize.toFloat())
