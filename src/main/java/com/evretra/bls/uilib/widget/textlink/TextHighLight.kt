package com.evretra.bls.uilib.widget.textlink

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import com.evretra.bls.uilib.R
import com.galvenia.common.utils.ResourceUtils

/**
 * Search result texts with the words searched for coloured: every occurrence of each keyword,
 * ignoring case.
 */
object TextHighLight {

    /** [text] with each occurrence of [keyword] in the highlight colour (font_5). */
    @JvmStatic
    fun highlight(text: String?, keyword: String?): CharSequence =
        highlightKeywords(text, if (keyword.isNullOrEmpty()) emptyList() else listOf(keyword), R.color.font_5)

    /** [text] with each occurrence of every entry of [keywords] in [color]. */
    @JvmStatic
    fun highlightKeywords(text: String?, keywords: List<String>?, @ColorRes color: Int): CharSequence {
        val source = text ?: ""
        val spannable = SpannableString(source)
        if (keywords.isNullOrEmpty() || source.isEmpty()) return spannable
        val colorValue = ResourceUtils.getColor(color)
        for (keyword in keywords) {
            if (keyword.isEmpty()) continue
            var start = source.indexOf(keyword, 0, ignoreCase = true)
            while (start >= 0) {
                val end = start + keyword.length
                spannable.setSpan(ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = source.indexOf(keyword, end, ignoreCase = true)
            }
        }
        return spannable
    }
}
