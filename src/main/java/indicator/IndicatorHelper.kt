package indicator

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Keeps the indicators of a screen whose pages are switched without a pager (fragments shown and
 * hidden in one container) on the selected tab: each tab change is handed to every indicator in
 * [indicatorList].
 */
class IndicatorHelper {
    @JvmField
    val indicatorList: MutableList<MagicIndicator> = ArrayList()

    /** The tab now selected. */
    var selectedIndex = 0
        private set

    fun handlePageSelected(index: Int) {
        if (index == selectedIndex) return
        selectedIndex = index
        for (indicator in indicatorList) {
            indicator.onPageSelected(index)
            indicator.onPageScrolled(index, 0f, 0)
        }
    }
}
