package span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes a tag in a text tappable: a tap runs [click]. The tag draws itself, so no link colour or
 * underline is applied. Taps arrive only while the TextView uses LinkMovementMethod.
 */
class ClickSpan : ClickableSpan() {

    var click: (() -> Unit)? = null

    override fun onClick(widget: View) {
        click?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
    }
}
