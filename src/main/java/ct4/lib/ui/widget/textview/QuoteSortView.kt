/*
 * Column header that pairs a title with a sort arrow and steps through sort states on each click.
 * sortType 0 is unsorted, 1 shows the up arrow and 2 the down arrow. After each click the listener
 * gets quoteField and the new sortType.
 */
package ct4.lib.ui.widget.textview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import ct4.lib.ui.R
import ct4.lib.ui.databinding.MarketViewQuoteSortBinding
import views.ViewUtils2

class QuoteSortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent puts the bound layout's views directly inside this
     * LinearLayout.
     */
    private val binding = MarketViewQuoteSortBinding.inflate(LayoutInflater.from(context), this)
    var quoteField: Int = -1
    var sortEventListener: ((Int, Int) -> Unit)? = null
    /**
     * When true, clicks switch only between 1 and 2 and never go back to 0.
     */
    var skipDefault: Boolean = false

    /**
     * Changed only through setSortType, so the arrow image always matches the stored value.
     */
    var sortType: Int = DEFAULT_SORT_TYPE
        private set

    /** skipDefault, under the name the sort dispatchers read. */
    val alwaysSorted: Boolean get() = skipDefault

    /** sortEventListener, under the name the sort dispatchers read. */
    val onSortChanged: ((Int, Int) -> Unit)? get() = sortEventListener

    /** quoteField, under the name the sort dispatchers read. */
    val sortField: Int get() = quoteField

    init {
        gravity = Gravity.CENTER_VERTICAL or gravity
        val styleableIds = R.styleable.QuoteSortView
        context.obtainStyledAttributes(attrs, styleableIds, 0, 0).run {
            setSortType(getInt(R.styleable.QuoteSortView_sortType, DEFAULT_SORT_TYPE))
            val maxLines = getInt(R.styleable.QuoteSortView_titleMaxLines, 0)
            val text = getText(R.styleable.QuoteSortView_fieldTitle)
            binding.tvTitle.text = text ?: ""
            // 0 means the attribute was not set, so the layout's own maxLines is kept.
            if (maxLines != 0) {
                binding.tvTitle.maxLines = maxLines
            }
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The click handler is bound each time the view is attached to a window.
        ViewUtils2.bindClick({
            // 1、2 为两种排序方向，跳过默认时只在两者间切换
            if (skipDefault) {
                setSortType(if (sortType == 2) 1 else 2)
            } else {
                // Without skipDefault the cycle is 0, 1, 2, then back to 0; for example, 2 goes to
                // 0.
                setSortType(if (sortType < 2) sortType + 1 else DEFAULT_SORT_TYPE)
            }
            // Called after the state changes, so the listener receives the new sortType, not the
            // old one.
            sortEventListener?.invoke(quoteField, sortType)
        }, this)
    }

    fun setSortType(type: Int) {
        sortType = type
        // A value other than 0, 1 or 2 is still stored but leaves the arrow image unchanged.
        when (type) {
            DEFAULT_SORT_TYPE -> binding.ivUpDown.setImageResource(R.drawable.common_ic_sort_normal)
            1 -> binding.ivUpDown.setImageResource(R.drawable.common_ic_sort_up)
            2 -> binding.ivUpDown.setImageResource(R.drawable.common_ic_sort_down)
        }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setTitleMaxLines(maxLines: Int) {
        binding.tvTitle.maxLines = maxLines
    }

    companion object {
        const val DEFAULT_SORT_TYPE = 0
    }
}
