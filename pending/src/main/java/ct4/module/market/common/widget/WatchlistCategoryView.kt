/*
 * A single-selection tab list that negotiates touch ownership with its nearest enclosing
 * ViewPager2. On press it claims the gesture. Once movement exceeds touch slop, it gives the
 * gesture back when the drag runs across the pager's axis, or when the list cannot scroll further
 * in the drag direction. The nested adapter renders each tab as a rounded text cell and keeps
 * exactly one selected position in step with the items' isSelect flags.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import ct4.lib.ui.widget.CT4RTextView
import ct4.lib.ui.widget.selection.tab.SingleSelectionTabView
import ct4.module.market.R
import density.DensityUtil
import screen.ScreenUtils
import tab.TabItem
import kotlin.math.abs
import kotlin.math.sign

class WatchlistCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleSelectionTabView(context, attrs, defStyleAttr) {

    init {
        addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds an 8 dp gap to the right of every item, including the last one.
                    outRect.right = ScreenUtils.dpToPx(8)
                }
            }
        )
    }

    // 按下时触摸点的坐标
    var lastTouchX = 0f
    var lastTouchY = 0f
    /**
     * The system's scaled minimum drag distance in pixels, compared against the weighted deltas in
     * onInterceptTouchEvent.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Walks up the parents until it hits a ViewPager2 or a parent that is not a View, such as the
     * view root. It returns null in the latter case and repeats the walk on every intercepted
     * event.
     */
    private fun getParentViewPager(): ViewPager2? {
        var parentView = parent
        while (parentView !is ViewPager2 && parentView is View) {
            parentView = parentView.parent
        }
        return parentView as? ViewPager2
    }

    override fun createAdapter() = CategoryAdapter<TabItem>()

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val viewPager = getParentViewPager() ?: return super.onInterceptTouchEvent(event)
        val orientation = viewPager.orientation
        // 判断自身在父级 ViewPager2 的方向上是否可以滚动
        if (!canScrollInDirection(-1f, orientation) &&
            !canScrollInDirection(1f, orientation)
        ) {
            // When the list cannot scroll either way along the pager's axis, parent interception
            // is left untouched, so the pager can take the gesture normally.
            return super.onInterceptTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下时的位置
                lastTouchX = event.x
                // Deltas in the move branch are measured from this press point, not from the
                // previous move, so they accumulate over the whole gesture.
                lastTouchY = event.y
                // 初始时，禁止父级拦截触摸事件，让自己先处理
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // 沿父级 ViewPager2 方向的位移按一半计算
                val diffWeight = 0.5f
                val diffX = event.x - lastTouchX
                val diffY = event.y - lastTouchY
                val isParentHorizontalViewPager = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                val absDiffX = abs(diffX) * if (isParentHorizontalViewPager) diffWeight else 1f
                val absDiffY = abs(diffY) * if (isParentHorizontalViewPager) 1f else diffWeight

                // 当移动距离超过系统定义的最小滑动距离时
                if (absDiffX > touchSlop || absDiffY > touchSlop) {
                    // This is decided only once a weighted delta exceeds slop. Smaller moves keep
                    // the disallow flag set at press time.
                    val isVerticalSlop = absDiffY > absDiffX

                    when {
                        // 滑动方向与父级 ViewPager2 的方向不一致
                        isParentHorizontalViewPager == isVerticalSlop -> {
                            parent.requestDisallowInterceptTouchEvent(false) // 允许父级拦截
                        }

                        // 自身在当前滑动方向上还可以滚动
                        canScrollInDirection(
                            if (isParentHorizontalViewPager) diffX else diffY,
                            orientation
                        ) -> {
                            // 父级 Viewpager禁止拦截
                            parent.requestDisallowInterceptTouchEvent(true)
                        }

                        else -> {
                            // 父级 Viewpager允许拦截
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // Always defers to the base class, so the decision above only steers the parent and never
        // makes this view consume the gesture by itself.
        return super.onInterceptTouchEvent(event)
    }

    /**
     * 判断当前View在给定方向上是否可以滚动
     * @param direction 方向，正值为右/下，负值为左/上
     */
    fun canScrollInDirection(direction: Float, scrollBarOrientation: Int): Boolean {
        // The sign is negated because finger movement and scroll direction are opposite. A finger
        // moving right (direction +40) checks canScrollHorizontally(-1), i.e. whether earlier
        // content remains. The initial check with ±1 therefore covers both ends.
        val condition = -sign(direction).toInt()
        return when (scrollBarOrientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> canScrollHorizontally(condition) // 水平滚动
            // Any orientation value other than the two pager constants throws
            // IllegalArgumentException.
            ViewPager2.ORIENTATION_VERTICAL -> canScrollVertically(condition) // 垂直滚动
            else -> throw IllegalArgumentException()
        }
    }

    class CategoryAdapter<T : TabItem> : BaseQuickAdapter<T, QuickViewHolder>(0) {
        /**
         * Starts at 0, so the first item is treated as selected until another position is clicked;
         * this adapter never sets item 0's isSelect flag itself.
         */
        private var selectedPosition = 0

        override fun n(
            parent: ViewGroup,
            viewType: Int,
            context: Context
        ): QuickViewHolder {
            // Builds the cell view in code, since the base adapter is given layout id 0. Text and
            // selected state come later from l.
            val root = CT4RTextView(context).apply {
                setPadding(
                    DensityUtil.dpToPx(12f),
                    DensityUtil.dpToPx(4f),
                    DensityUtil.dpToPx(12f),
                    DensityUtil.dpToPx(4f)
                )
                textSize = 14F
                setTextResColor(R.color.font_c2)
                helper.apply {
                    selectedTextColor = context.getColor(R.color.font_c1)
                    hasSelectedTextColor = true
                    updateTextColorState(false)
                    applyTextColor()
                }

                // 根据状态不同切换样式
                helper.apply {
                    normalTextColor = context.getColor(R.color.font_c2)
                    updateTextColorState(false)
                    applyTextColor()
                }

                helper.apply {
                    setCornerRadius(androidx.constraintlayout.core.a_2.a(6))
                    borderWidth = androidx.constraintlayout.core.a_2.a(1)
                    refreshBackground()
                    normalBorderColor = context.getColor(R.color.grey_g8)
                    refreshBackground()
                    selectedBorderColor = context.getColor(R.color.grey_g2)
                    hasSelectedBorderColor = true
                    refreshBackground()
                }
            }
            return QuickViewHolder(root)
        }

        /**
         * Acts only when the position differs from the current one, so clicking the selected tab
         * neither refreshes items nor reaches the base implementation. The old item is cleared
         * before the new one is set, keeping a single selected flag.
         */
        override fun o(position: Int, view: View) {
            if (position != selectedPosition) {
                // 取消上一个选择中状态
                a_5[selectedPosition].isSelect = false
                notifyItemChanged(selectedPosition)
                // 设置当前选择项
                a_5[position].isSelect = true
                selectedPosition = position
                notifyItemChanged(position)
                super.o(position, view)
            }
        }

        override fun l(position: Int, holder: QuickViewHolder, item: T?) {
            // Null items are skipped, so their cell keeps whatever it showed before.
            item ?: return
            (holder.itemView as CT4RTextView).apply {
                text = item.tabText
                isSelected = item.isSelect
                setBold(item.isSelect)
            }
        }
    }
}
