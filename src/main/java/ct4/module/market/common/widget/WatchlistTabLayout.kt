/*
 * A TabLayout that stops every user-scrollable ancestor ViewPager2 from paging while a finger is
 * down on it, then re-enables them on release or cancel. It also carries a mediator slot, a shared
 * selected/unselected text style, and a selection listener that moves a given pager to the chosen
 * tab and restyles custom text views.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4RTextView
import ct4.lib.ui.widget.CT4TextView

class WatchlistTabLayout : TabLayout {
    var mediator: TabLayoutMediator? = null

    // 使用 Lazy 缓存父级 ViewPager2
    private val parentPagers: Lazy<List<ViewPager2>> = lazy(LazyThreadSafetyMode.NONE) {
        buildList {
            var parentView = parent as? View
            while (parentView != null) {
                if (parentView is ViewPager2 && parentView.isUserInputEnabled) {
                    add(parentView)
                }
                parentView = parentView.parent as? View
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 按下时禁用父级 ViewPager2 的用户滑动，抬起或取消时恢复
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // 当手指按下时，禁用父ViewPager2的滑动手势
            MotionEvent.ACTION_DOWN -> getParentViewPagers().forEach { pager -> pager.isUserInputEnabled = false }

            // 当手指抬起或事件被取消时，重新启用ViewPager2的用户输入
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> getParentViewPagers().forEach { pager -> pager.isUserInputEnabled = true }
        }
        // The touch is still dispatched normally after toggling the pagers, so tab clicks and
        // scrolling work as usual.
        return super.dispatchTouchEvent(ev)
    }

    private fun getParentViewPagers(): List<ViewPager2> = parentPagers.value

    companion object {
        /**
         * Tab 的选中/未选中样式
         */
        fun applyTabStyle(textView: CT4TextView, isSelected: Boolean) {
            // Selected tabs use font_c1 and bold, unselected ones font_c2 and regular weight.
            textView.setTextResColor(if (isSelected) R.color.font_c1 else R.color.font_c2)
            textView.setBold(isSelected)
        }
    }

    inner class TabSelectionListener(val pager: ViewPager2) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            val position = tab.position
            // Smooth scrolling is requested only when the pager already shows this position. For
            // example, moving from page 0 to tab 3 jumps without animation.
            pager.setCurrentItem(position, pager.currentItem == tab.position)
            (tab.customView as? CT4RTextView)?.let {
                applyTabStyle(it, true)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            (tab.customView as? CT4RTextView)?.let {
                applyTabStyle(it, false)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
}
