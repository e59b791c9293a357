/*
 * Places visible children left to right and starts a new row when the next child would pass the
 * right padding edge. onMeasure and onLayout use the same break test, so the measured height
 * matches the rows that are actually placed. setTags rebuilds the children as styled single-line
 * text tags whose clicks go to a DelegatingClickListener given this layout and the tag text.
 * createAddView makes an add icon wired through TradeRowClickListener.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.evretra.bls.market.detail.comment.adapter.TradeRowClickListener
import com.evretra.bls.news.flashlist.view.DelegatingClickListener
import com.evretra.commonlib.utils.ScreenUtil
import ct4.lib.ui.R

/**
 * Lays its children out left to right and wraps them onto new rows. Tags added with setTags
 * report their text to onTagClickListener.
 */
class FlowTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** Receives taps on tags. */
    interface OnTagClickListener

    var onTagClickListener: OnTagClickListener? = null

    var isEditMode: Boolean = false

    /**
     * Gap between tags in a row and between rows, both 8 dp.
     */
    private val horizontalSpacing = ScreenUtil.dp2px(8)
    private val verticalSpacing = ScreenUtil.dp2px(8)

    /** Replaces the tags with one text tag per entry. */
    fun setTags(tags: List<String>) {
        // Every child is removed, including any view that callers added, such as an add icon.
        removeAllViews()
        tags.forEach { tag ->
            addView(CT4TextView(context).apply {
                text = tag
                maxLines = 1
                setTextResColor(R.color.font_c1)
                setBackgroundResource(R.drawable.common_shape_tag_bg)
                setPadding(ScreenUtil.dp2px(12), ScreenUtil.dp2px(4), ScreenUtil.dp2px(12), ScreenUtil.dp2px(4))
                // Each listener holds the text it was created with, together with this layout.
                setOnClickListener(DelegatingClickListener(2, this@FlowTagLayout, tag))
            })
        }
    }

    /** The icon at the end of the tags; tapping it leaves edit mode. */
    fun createAddView(): AppCompatImageView = AppCompatImageView(context).apply {
        // The icon is only returned; the caller must add it to this layout.
        setImageResource(R.drawable.common_ic_add)
        setOnClickListener(TradeRowClickListener(TradeRowClickListener.ACTION_TAG_ADD, this@FlowTagLayout, this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width left for children inside the horizontal padding.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // measureChild takes this layout's padding off the spec but not child margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            // A row wraps only when it already holds a child, so a child wider than maxWidth still
            // sits alone on its own row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                height += lineHeight + verticalSpacing
                widest = maxOf(widest, lineWidth)
                lineWidth = 0
                lineHeight = 0
            }
            // Example, taking the spacing as 8 px with maxWidth 200 and widths 90, 90, 50: after
            // two children the row is 188. The third would need 246, so it wraps.
            lineWidth += if (lineWidth > 0) horizontalSpacing + w else w
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // The last row is closed here; with no visible children the size is just the padding.
        height += lineHeight
        widest = maxOf(widest, lineWidth)
        // resolveSize keeps the content size within an at-most limit and takes an exact spec as
        // given.
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth
            // x above paddingLeft means the row already holds a child, and x already includes the
            // spacing after it, which matches the test in onMeasure.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight + verticalSpacing
                lineHeight = 0
            }
            child.layout(x, y, x + w, y + child.measuredHeight)
            x += w + horizontalSpacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
