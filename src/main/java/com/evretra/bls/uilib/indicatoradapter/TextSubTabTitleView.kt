/*
 * Narrows TextTabTitleView to 13 sp text and a bold selected title, reusing its background and
 * colour swap.
 */
package com.evretra.bls.uilib.indicatoradapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * A smaller second-level tab title: like [TextTabTitleView], with the selected title in bold.
 */
@SuppressLint("ViewConstructor")
open class TextSubTabTitleView(
    context: Context,
    title: String,
    @DrawableRes narmalLayoutRid: Int,
    @ColorRes normalTextColorRid: Int,
    @DrawableRes selectedLayoutRid: Int,
    @ColorRes selectedTextColorRid: Int
) : TextTabTitleView(context, title, narmalLayoutRid, normalTextColorRid, selectedLayoutRid, selectedTextColorRid) {

    init {
        // Runs after the parent's init, so it replaces the parent's 14 sp.
        textSize = 13f
    }

    /**
     * Also runs from the parent's init, before this class's init, which works because it reads no
     * field of this class.
     */
    override fun showSelected(selected: Boolean) {
        super.showSelected(selected)
        typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
