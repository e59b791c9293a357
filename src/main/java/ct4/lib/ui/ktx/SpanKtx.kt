/*
 * Builds styled text for text views. It highlights a keyword in a SpannableString, or appends a
 * formatted string resource to a SpannableStringBuilder with its arguments coloured, bolded or
 * made tappable. String resources and the default link colour come from the application context,
 * not from the caller's. Argument ranges are found by searching the formatted text from left to
 * right, and each search starts after the previous match.
 */
@file:JvmName("SpanKtx")

package ct4.lib.ui.ktx

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import aop.advice2.AppUtils
import ct4.lib.ui.R

/**
 * Resolved again on every call instead of being cached.
 */
private fun linkColor(): Int = ContextCompat.getColor(AppUtils.getApplication(), R.color.status_link)

/**
 * [text] with every case-insensitive occurrence of [keyword] in the link colour.
 */
fun highlightKeyword(text: String?, keyword: String?, @ColorInt color: Int = linkColor()): CharSequence {
    val source = text.orEmpty()
    val key = keyword?.trim().orEmpty()
    // A null or blank keyword returns the text unstyled, and a null text returns an empty string.
    if (source.isEmpty() || key.isEmpty()) return source
    val out = SpannableString(source)
    var from = source.indexOf(key, 0, ignoreCase = true)
    while (from >= 0) {
        out.setSpan(ForegroundColorSpan(color), from, from + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The next search starts after the whole match, so overlapping matches are not coloured:
        // keyword "aa" in "aaa" marks only the range 0 to 2.
        from = source.indexOf(key, from + key.length, ignoreCase = true)
    }
    return out
}

/**
 * Appends the string [format] filled with [links]; each link is coloured and tappable and tells
 * [action] its index.
 */
fun SpannableStringBuilder.appendClickableSpans(
    @StringRes format: Int,
    vararg links: String,
    action: (Int) -> Unit
): SpannableStringBuilder {
    // The length of the builder before appending; ranges found in the formatted text are shifted
    // by this offset.
    val start = length
    val text = AppUtils.getApplication().getString(format, *links)
    append(text)
    var searchFrom = 0
    // If a link also appears earlier in the format's fixed text, it may be matched there instead
    // of at its placeholder.
    links.forEachIndexed { index, link ->
        val at = text.indexOf(link, searchFrom)
        // A link that is not found, or is empty, gets no span, but the links after it keep their
        // own indices.
        if (at < 0 || link.isEmpty()) return@forEachIndexed
        searchFrom = at + link.length
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action(index)

            // Applied on each draw, so the link colour and the missing underline hold even if the
            // view's own text colour changes; taps reach onClick only when the TextView uses a
            // movement method such as LinkMovementMethod.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor()
                ds.isUnderlineText = false
            }
        }, start + at, start + at + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/** The same as [appendClickableSpans], under the name the third-party bind screen uses. */
fun SpannableStringBuilder.appendClickSpans(
    @StringRes format: Int,
    vararg links: String,
    dispatchLambda: (Int) -> Unit
): SpannableStringBuilder = appendClickableSpans(format, *links, action = dispatchLambda)

/**
 * Appends the string [format] filled with [args]; the arguments are shown bold in [color].
 */
fun SpannableStringBuilder.appendFormatted(
    @StringRes format: Int,
    args: Array<String>,
    @ColorInt color: Int = linkColor()
): SpannableStringBuilder {
    val start = length
    val text = AppUtils.getApplication().getString(format, *args)
    append(text)
    var searchFrom = 0
    for (arg in args) {
        // Uses the same left-to-right search as appendClickableSpans; each argument that is found
        // gets a colour span and a bold span on the same range.
        val at = text.indexOf(arg, searchFrom)
        if (at < 0 || arg.isEmpty()) continue
        searchFrom = at + arg.length
        setSpan(ForegroundColorSpan(color), start + at, start + at + arg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), start + at, start + at + arg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}
