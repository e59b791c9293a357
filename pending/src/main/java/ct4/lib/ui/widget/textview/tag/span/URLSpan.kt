/*
 * Link span that keeps the URLSpan base type but draws its text with no underline and a
 * transparent background.
 */
package ct4.lib.ui.widget.textview.tag.span

import android.graphics.Color
import android.text.TextPaint

internal class URLSpan protected constructor() : android.text.style.URLSpan(null as String?) {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.bgColor = Color.TRANSPARENT
    }
}
