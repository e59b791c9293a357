/*
 * A TabLayout for market plates that links to a ViewPager2 through a TabLayoutMediator and styles
 * its tabs itself on selection. bindTabs may be called again: it detaches the previous mediator,
 * attaches a new one with a MarketTabConfigurator, then replaces every selection listener with its
 * own. While a finger is down on the tabs, enclosing ViewPager2 ancestors have user input turned
 * off, and it is turned back on at release or cancel.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ct4.lib.ui.widget.CT4TextView
import ct4.module.market.common.bean.MarketPlateBean
import views.ViewUtils2

class MarketTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    /**
     * Built lazily on the first touch, when the view is attached; only ancestors whose input was
     * enabled at that moment are kept, so the walk must run before the first disable. The list is
     * not rebuilt if the hierarchy changes later.
     */
    private val parentViewPagers: List<ViewPager2> by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf<ViewPager2>().apply {
            var parentV = parent
            while (parentV is View) {
                if (parentV is ViewPager2 && parentV.isUserInputEnabled) {
                    add(parentV)
                }
                parentV = parentV.parent
            }
        }
    }

    var mediator: TabLayoutMediator? = null
    /**
     * Stored here only; this class never calls it.
     */
    var stockSwitchListener: (
        (
        data: MarketPlateBean,
        pos: Int
    ) -> Unit)? = null

    fun setOnStockSwitchListener(listener: (data: MarketPlateBean, pos: Int) -> Unit) {
        stockSwitchListener = listener
    }

    fun bindTabs(
        plates: List<MarketPlateBean>,
        viewPager: ViewPager2,
        marketType: Int
    ) {


        mediator?.detach()

        mediator =

            TabLayoutMediator(
                this,
                viewPager,
                MarketTabConfigurator(
                    plates,
                    this,
                    marketType
                )
            ).apply {
                attach()
            }

        // This also drops the listener that attach() added to switch pages, which is why
        // TabSelectedListener calls setCurrentItem itself.
        clearOnTabSelectedListeners()

        addOnTabSelectedListener(TabSelectedListener(viewPager))
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // 拦截父级ViewPager2的滑动
                parentViewPagers.forEach {
                    it.isUserInputEnabled = false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 手指抬起或取消后恢复ViewPager2的滑动
                parentViewPagers.forEach {
                    it.isUserInputEnabled = true
                }
            }
        }
        return super.dispatchTouchEvent(e)
    }

    companion object {
        fun applyTabTextStyle(view: CT4TextView, isSelected: Boolean) {
            view.setTextResColor(
                if (isSelected) {
                    ct4.lib.ui.R.color.font_c1
                } else {
                    ct4.lib.ui.R.color.font_c2
                }
            )
            view.isBold = isSelected
        }
    }

    private inner class TabSelectedListener(
        private val viewPager: ViewPager2
    ) : OnTabSelectedListener {

        override fun onTabSelected(tab: Tab) {
            // Smooth scrolling is used only when the tapped tab is already the current page;
            // moving from page 0 to tab 3 passes false and jumps straight there.
            viewPager.setCurrentItem(tab.position, viewPager.currentItem == tab.position)
            when (val cV = tab.customView) {
                is CT4TextView -> {
                    applyTabTextStyle(cV, true)
                }
                is StockTabView -> {
                    // Stock tabs are never made bold and only recolor the title and arrow tint, to
                    // font_c1 here and font_c3 when unselected, whereas text tabs use font_c2 when
                    // unselected.
                    cV.binding.apply {
                        tvTitle.setTextResColor(ct4.lib.ui.R.color.font_c1)
                        ivDown.imageTintList = ColorStateList.valueOf(ViewUtils2.getColor(cV, ct4.lib.ui.R.color.font_c1))
                    }
                }
            }
        }

        override fun onTabReselected(tab: Tab) {

        }

        override fun onTabUnselected(tab: Tab) {

            when (val cV = tab.customView) {
                is CT4TextView -> {
                    applyTabTextStyle(cV, false)
                }
                is StockTabView -> {
                    cV.binding.apply {
                        tvTitle.setTextResColor(ct4.lib.ui.R.color.font_c3)
                        ivDown.imageTintList = ColorStateList.valueOf(ViewUtils2.getColor(cV, ct4.lib.ui.R.color.font_c3))
                    }
                }
            }
        }
    }


}
