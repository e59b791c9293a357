/*
 * Scrolls the market tab strip to a fixed position with zero offset when run. The fragment's
 * binding must be non-null at that time.
 */
package ct4.module.market.market

import ct4.module.market.databinding.FragmentMarketBinding

/**
 * 将 tab 滚动到指定位置
 */
class TabScrollTask(private val fragment: MarketFragment, val position: Int): Runnable {
    override fun run() {
        with(fragment.binding!! as FragmentMarketBinding) {
            // 第二个参数是positionOffset,第三个参数是updateSelectedText
            tabTitle.setScrollPosition(position, 0f, false)
        }
    }
}
