/*
 * A horizontal scroller of CT4TextView options built from a list of strings. setItems rebuilds the
 * options and paints the selection, and each option's click goes to a FlashClickListener given its
 * index and this view. selectedIndex is plain state: assigning it does not repaint, so
 * updateSelection has to follow any change.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.evretra.bls.news.flashlist.view.FlashClickListener
import com.evretra.commonlib.utils.ScreenUtil
import ct4.lib.ui.R

/**
 * A scrolling row of text options of which one is selected; callback gets the index and text of
 * each new choice.
 */
class HorizontalSingleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    val container: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    var selectedIndex: Int = 0

    var callback: ((Int, String) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        // A HorizontalScrollView takes only one direct child, so every option goes into container.
        addView(container)
    }

    fun setItems(items: List<String>, selected: Int = 0) {
        container.removeAllViews()
        selectedIndex = selected
        items.forEachIndexed { index, text ->
            container.addView(CT4TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setPadding(ScreenUtil.dp2px(12), ScreenUtil.dp2px(4), ScreenUtil.dp2px(12), ScreenUtil.dp2px(4))
                setOnClickListener(FlashClickListener(index, 1, this@HorizontalSingleSelectView))
            })
        }
        updateSelection()
    }

    /** Redraws the options so only the one at selectedIndex looks selected. */
    fun updateSelection() {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i) as? TextView ?: continue
            // A selectedIndex outside the options leaves every option unselected.
            val selected = i == selectedIndex
            child.isSelected = selected
            child.setTextColor(context.getColor(if (selected) R.color.theme_t6 else R.color.font_c2))
        }
    }
}
