/*
 * Redraws the tab at a fixed position from the plate's selected category and posts a
 * StockChangeEvent under the MARKET_STOCK_CHANGE key. As a function it serves as the category
 * callback. jumpPlateTab first stores the chosen category id on the plate, so the redraw reads the
 * updated selection.
 */
package ct4.module.market.market

import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.widget.CT4TextView
import ct4.module.market.common.bean.MarketPlateBean
import ct4.module.market.common.bean.StockChangeEvent
import ct4.module.market.common.widget.StockTabView
import ct4.module.market.databinding.FragmentMarketBinding

/**
 * 更新tab的title，并发送板块切换事件
 */
class PlateTabUpdater(private val fragment: MarketFragment, val position: Int, private val plate: MarketPlateBean): (MarketPlateBean) -> Unit {
    /**
     * The user picked a category of this plate in MarketSelectDialog: it becomes the plate's
     * selected category, then the tab and the list follow.
     */
    fun jumpPlateTab(category: MarketPlateBean) {
        plate.selectedCategoryId = category.categoryId
        invoke(category)
    }

    override fun invoke(it: MarketPlateBean) {
        val binding = fragment.binding!! as FragmentMarketBinding

        // getTabAt returns null for an out-of-range position. In that case no view changes, but
        // the event is still posted.
        val currentTab: TabLayout.Tab? = binding.tabTitle.getTabAt(position)
        val tabView = currentTab?.customView
        // Only these two custom view kinds are relabelled, and any other view is left as it is.
        if (tabView is CT4TextView) {
            tabView.text = plate.selected.categoryName
        } else if (tabView is StockTabView) {
            tabView.setData(plate.selected)
        }

        // 通知板块已切换
        LiveEventBus.get<StockChangeEvent>("MARKET_STOCK_CHANGE").post(StockChangeEvent(position, plate))
    }
}
