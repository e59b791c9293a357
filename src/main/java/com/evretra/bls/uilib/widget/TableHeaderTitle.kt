/*
 * Lays out a horizontal header whose right part is a sideways RecyclerView of column titles. A
 * TitleStyle sets cell width, text size and colour. The adapter reads the current style each time
 * it creates or binds a cell, and setTitleStyle asks any attached adapter to rebind so the cells
 * already shown pick up the change.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.UilibViewTableHeaderTitleBinding
import com.evretra.bls.uilib.widget.listdataview.PrioritySlidingRecycleView
import com.evretra.commonlib.utils.ScreenUtil
import kotlin.ranges.IntRange

/**
 * The header row of a report table: a fixed label on the left and the column titles in a list
 * that scrolls sideways together with the table rows.
 */
class TableHeaderTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** How the column titles look; [getRange] gives the columns the table shows. */
    abstract class TitleStyle {
        abstract fun getRange(): IntRange

        open val textSizeSp: Float = 12f

        open val textColorRes: Int = R.color.font_c2

        open val cellWidthDp: Float = 100f
    }

    /**
     * Inflated with this view as parent, so the header's layout is attached here as soon as the
     * property is set, before init runs.
     */
    val binding = UilibViewTableHeaderTitleBinding.inflate(LayoutInflater.from(context), this)

    /** The sideways-scrolling titles, which the table rows follow. */
    val recycleView: PrioritySlidingRecycleView get() = binding.rightRv

    private var titleStyle: TitleStyle? = null

    init {
        orientation = HORIZONTAL
        binding.rightRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Only stores the style and rebinds; when no adapter is attached the notify call is skipped
     * and the style is used at the next bind.
     */
    fun setTitleStyle(style: TitleStyle) {
        titleStyle = style
        binding.rightRv.adapter?.notifyDataSetChanged()
    }

    inner class TitleRightAdapter(private val titles: List<String>) :
        RecyclerView.Adapter<TitleRightAdapter.TitleHolder>() {

        inner class TitleHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        /**
         * A null style falls back to 100 dp width, 12 sp text and font_c2, the same values
         * TitleStyle uses by default.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
            val style = titleStyle
            val tv = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ScreenUtil.dp2px(style?.cellWidthDp ?: 100f),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                textSize = style?.textSizeSp ?: 12f
                setTextColor(context.getColor(style?.textColorRes ?: R.color.font_c2))
                maxLines = 2
            }
            return TitleHolder(tv)
        }

        override fun getItemCount(): Int = titles.size

        override fun onBindViewHolder(holder: TitleHolder, position: Int) {
            val style = titleStyle
            // Width, size and colour are set again on every bind because holders are recycled and
            // the style may have changed since the holder was created; a cell made at 100 dp
            // becomes 80 dp after a style with cellWidthDp 80.
            holder.textView.layoutParams = holder.textView.layoutParams.apply {
                width = ScreenUtil.dp2px(style?.cellWidthDp ?: 100f)
            }
            holder.textView.textSize = style?.textSizeSp ?: 12f
            holder.textView.setTextColor(holder.textView.context.getColor(style?.textColorRes ?: R.color.font_c2))
            holder.textView.text = titles[position]
        }
    }
}
