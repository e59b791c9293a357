/*
 * Configures each tab for a TabLayoutMediator from the matching plate. A plate with no
 * second-level models gets a 28 dp rounded text tab, styled selected or unselected by comparing
 * its position with the index fixed at construction. Any other plate gets a StockTabView showing
 * its selected entry and a click listener that reports re-taps on the tab.
 */
package ct4.module.market.common.widget

import android.view.Gravity
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ct4.lib.ui.widget.CT4RTextView
import ct4.module.market.R
import ct4.module.market.common.bean.MarketPlateBean
import density.DensityUtil
import views.ViewUtils2

class MarketTabConfigurator(
    private val plates: List<MarketPlateBean>,
    private val tabLayout: MarketTabLayout,
    private val selectedIndex: Int
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions outside the plate list leave the tab without a custom view.
        if (position in plates.indices) {
            val plate = plates[position]
            tab.customView = if (plate.secondModelList.isEmpty()) {
                // 无二级模块, 普通分类Tab
                CT4RTextView(tabLayout.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dp2px(28)
                    )
                    gravity = Gravity.CENTER
                    text = plate.categoryName
                    textSize = 14F
                    setPaddingRelative(
                        DensityUtil.dp2px(12),
                        0,
                        DensityUtil.dpToPx(12f),
                        0
                    )
                    helper.setCornerRadius(DensityUtil.dp2px(6))
                    helper.setBackgroundColorNormal(ViewUtils2.getColor(this, R.color.grey_g8))
                    // The style is applied only when the tab is built. Later selection changes
                    // must restyle it elsewhere, because selectedIndex never changes here.
                    MarketTabLayout.applyTabTextStyle(this, position == selectedIndex)
                }
            } else {
                // 二级模块
                tab.view.setOnClickListener(PlateTabClickListener(tabLayout, position, plate))
                StockTabView(tabLayout.context, null).apply { setData(plate.selected) }
            }
        }
    }
}
