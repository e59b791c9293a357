/*
 * Calls the tab layout's stock-switch callback with this plate and position, but only when the
 * clicked tab is the currently selected one. A null callback or any other tab does nothing.
 */
package ct4.module.market.common.widget

import android.view.View
import ct4.module.market.common.bean.MarketPlateBean

class PlateTabClickListener(
    private val tabLayout: MarketTabLayout,
    private val position: Int,
    private val plateBean: MarketPlateBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (tabLayout.selectedTabPosition == position) {
            tabLayout.stockSwitchListener?.invoke(plateBean, position)
        }
    }
}
