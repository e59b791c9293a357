/*
 * Restyles TabLayout tabs as their selection changes, swapping the title colour and icon between a
 * tab item's selected and normal resources. Tabs whose custom view is not a MainTabView are
 * ignored.
 */
package ct4.module.main.home

import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

class MainTabSelectionListener : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        // No action needed on reselection
    }

    /**
     * The colour resource is resolved through the tab view's own context, so theme-dependent
     * colours follow that view.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        (tab.customView as? MainTabView)?.let {
            with(it.binding) {
                tvTitle.setTextColor(ContextCompat.getColor(it.context, it.tabItem.selectedColorRes))
                ivIcon.setImageResource(it.tabItem.selectedIconRes)
            }
        }
    }

    /**
     * Restores the normal colour and icon, so exactly one tab looks selected once the TabLayout
     * has reported both events.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        (tab.customView as? MainTabView)?.let {
            with(it.binding) {
                tvTitle.setTextColor(ContextCompat.getColor(it.context, it.tabItem.colorRes))
                ivIcon.setImageResource(it.tabItem.iconRes)
            }
        }
    }
}
