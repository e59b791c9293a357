/*
 * Shows text in a GoogleTextView and collapses text that wraps past three lines at maxWidth. The
 * collapsed form is its start plus "..." and a load-more tag, and tapping the tag toggles between
 * the collapsed and full forms. applyContent measures the text with a StaticLayout, sets
 * truncateIndex, then picks the form from expanded. Each tag's callback flips expanded, so the
 * chosen form survives the next applyContent call.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.annotation.SuppressLint
import android.text.Layout
import android.text.StaticLayout
import drawable.ClickGuard
import com.evretra.bls.news.R
import com.evretra.bls.uilib.widget.GoogleTextView
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import ui.tag.TagConfig
import ui.tag.TagType

class ExpandableTextHelper(private val textView: GoogleTextView, initialMaxWidth: Int) {
    private var expanded: Boolean = false
    private var truncateIndex: Int = 0
    /**
     * A zero width falls back to the screen width less 40dp.
     */
    private var maxWidth: Int = if (initialMaxWidth == 0) ScreenUtil.getWidth() - ScreenUtil.dp2px(40f) else initialMaxWidth

    fun applyContent(text: String?) {
        // Null, or text under 60 characters, is shown as is without measuring.
        if (text == null || text.length < 60) {
            textView.setText(text)
            return
        }

        val maxLines = 3
        val paint = textView.paint
        // Measures line breaks at maxWidth with the view's own paint, no extra spacing and no font
        // padding.
        val layout = StaticLayout(
            text,
            0,
            text.length,
            paint,
            maxWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )

        if (layout.lineCount <= maxLines) {
            textView.setText(text)
            return
        }

        // This is the end offset of the third line, moved back by the length of "..." plus the
        // load-more label so both fit; a third line ending at 120 with a 9-character label gives
        // 108.
        truncateIndex = layout.getLineEnd(2)
        truncateIndex -=
            ("..." + ClickGuard.getStringRes(R.string.common_load_more, textView)).length

        if (expanded) {
            showExpanded(text)
        } else {
            showCollapsed(text)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCollapsed(text: String) {
        val truncated = text.substring(0, truncateIndex)
        val displayText = "${truncated}..."
        textView.text = displayText
        val tagConfig = TagConfig(TagType.TEXT).apply {
            iconWidth = if (textView.text.isNotEmpty()) textView.text.length else 0
            label = ClickGuard.getStringRes(R.string.common_load_more, textView)
            textPadding = ScreenUtil.dp2px(0.9f)
            iconHeight = ScreenUtil.dp2px(4f)
            shadowColor = 0
            textColor = ResourceUtils.getColor(R.color.transparent)
            strokeColor = ResourceUtils.getColor(R.color.color_01E0AF)
            cornerRadius = textView.textSize
        }
        org.xutils.db.table.AopMethodInvoker.addTag(textView, tagConfig) {
            // Setting expanded before redrawing keeps the open state for the next applyContent.
            expanded = true
            showExpanded(text)
        }
    }

    private fun showExpanded(text: String) {
        textView.text = text
        val tagConfig = TagConfig(TagType.TEXT).apply {
            iconWidth = if (textView.text.isNotEmpty()) textView.text.length else 0
            label = ResourceUtils.getString(R.string.news_fold)
            shadowColor = 0
            textPadding = ScreenUtil.dp2px(0.9f)
            iconHeight = ScreenUtil.dp2px(4f)
            textColor = ClickGuard.getColorFor(textView, R.color.transparent)
            strokeColor = ClickGuard.getColorFor(textView, R.color.color_01E0AF)
            cornerRadius = textView.textSize
        }
        org.xutils.db.table.AopMethodInvoker.addTag(textView, tagConfig) {
            // Folding clears expanded, so the next applyContent shows the short form again.
            expanded = false
            showCollapsed(text)
        }
    }
}
