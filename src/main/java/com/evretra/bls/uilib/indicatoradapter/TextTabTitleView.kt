/*
 * Serves as a tab title both for the MagicIndicator navigator through IPagerTitleView and through
 * ItemCallback, and routes every select and deselect callback to showSelected. That one method
 * sets the selected state, background and text colour, so every look change goes through it.
 * Scroll, animation and enter/leave progress callbacks do nothing, so the look flips at once
 * rather than fading.
 */
package com.evretra.bls.uilib.indicatoradapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evretra.commonlib.utils.ScreenUtil
import layout.ItemCallback
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A tab title that swaps its background and text colour between the normal and the selected
 * look.
 */
@SuppressLint("ViewConstructor")
open class TextTabTitleView(
    context: Context,
    title: String,
    @DrawableRes private val narmalLayoutRid: Int,
    @ColorRes private val normalTextColorRid: Int,
    @DrawableRes private val selectedLayoutRid: Int,
    @ColorRes private val selectedTextColorRid: Int
) : AppCompatTextView(context), ItemCallback, IPagerTitleView {

    init {
        text = title
        gravity = Gravity.CENTER
        textSize = 14f
        // 12 dp on each side and none above or below, so the tab's width follows its text.
        val h = ScreenUtil.dp2px(12f)
        setPadding(h, 0, h, 0)
        // Applies the normal look at once, so a new tab starts in it before any callback.
        showSelected(false)
    }

    protected open fun showSelected(selected: Boolean) {
        // Also drives any state-list drawables or colours set on the view.
        isSelected = selected
        if (selected) {
            // A layout id of 0 keeps the current background rather than replacing it; with
            // selectedLayoutRid 0, a selected tab keeps its normal background and changes only
            // colour. The colour ids get no such check, so 0 there makes getColor throw.
            if (selectedLayoutRid != 0) setBackgroundResource(selectedLayoutRid)
            setTextColor(ContextCompat.getColor(context, selectedTextColorRid))
        } else {
            if (narmalLayoutRid != 0) setBackgroundResource(narmalLayoutRid)
            setTextColor(ContextCompat.getColor(context, normalTextColorRid))
        }
    }

    override fun onItemSelected(left: Int, width: Int) = showSelected(true)

    override fun onItemUnselected(left: Int, width: Int) = showSelected(false)

    override fun onItemAnimated(start: Int, end: Int, factor: Float, upScroll: Boolean) {}

    override fun onItemScrolled(start: Int, end: Int, factor: Float, animated: Boolean) {}

    override fun onSelected(index: Int, totalCount: Int) = showSelected(true)

    override fun onDeselected(index: Int, totalCount: Int) = showSelected(false)

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
