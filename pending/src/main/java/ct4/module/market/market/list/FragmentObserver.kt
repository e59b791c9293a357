/*
 * Reacts to observed values in one of two ways, chosen by a type code fixed at construction. With
 * type 0 the target must be a SymbolListFragment and the value a Boolean. When the value is true,
 * three quote-field columns are removed from the fragment's list, either at once or later through
 * the fragment's handler. Any other type expects a CalendarSettingDialog target and a
 * CalendarCategoryEvent value, and relabels one tab with its selected count. If the target or
 * value does not match the type, the casts throw ClassCastException.
 */
package ct4.module.market.market.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import ct4.lib.ui.widget.CT4TextView
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.MarketFragmentStockListBaseBinding
import ct4.module.news.common.bean.calendar.CalendarCategoryEvent
import ct4.module.news.databinding.DialogCalendarSettingBinding
import ct4.module.news.dialog.CalendarSettingDialog

class FragmentObserver(val target: Fragment, val type: Int): Observer<Any> {
    override fun onChanged(it: Any) {
        when(type){
            0 -> {
                // A false value leaves the list unchanged.
                val value = it as Boolean
                val that = target as SymbolListFragment
                if (value) {
                    // The removal runs at once only while the fragment is resumed. Otherwise the
                    // same removal is posted to the fragment's handler to run once, 50 ms later.
                    if (that.isResumed) {
                        (that.binding!! as MarketFragmentStockListBaseBinding).dataListView.removeItems(
                            listOf(
                                QuoteFieldBean(48, visible = true, sortable = true, position = 4),
                                QuoteFieldBean(47, visible = true, sortable = true, position = 3),
                                QuoteFieldBean(
                                    43,
                                    "", cellWidth = 21.dp,
                                )
                            )
                        )
                    }else{
                        // Not in the foreground yet: retry shortly
                        that.handler.postDelayed({
                            (that.binding!! as MarketFragmentStockListBaseBinding).dataListView.removeItems(
                                listOf(
                                    QuoteFieldBean(48, visible = true, sortable = true, position = 4),
                                    QuoteFieldBean(47, visible = true, sortable = true, position = 3),
                                    QuoteFieldBean(
                                        43,
                                        "", cellWidth = 21.dp
                                    )
                                )
                            )
                        }, 50)
                    }
                }
            }
            else -> {
                val event = it as CalendarCategoryEvent
                val that = target as CalendarSettingDialog
                val tabLayout = (that.binding!! as DialogCalendarSettingBinding).tabLayout
                val position = event.position
                // The title is built from the event's position. For example, if the title at
                // position 1 is "Region" and selectedCount is 3, the result is "Region(3)". A
                // position outside the title list throws.
                val title = that.tabTitlesLazy.value[event.position] + "(${event.selectedCount})"
                val tab = tabLayout.getTabAt(position)
                // getTabAt returns null when the position has no tab, and then nothing is
                // relabelled.
                if (tab != null) {
                    // Each tab's custom view must be a CT4TextView, or the cast throws.
                    val customView = tab.customView as CT4TextView
                    customView.text = title
                }
            }
        }
    }
}
