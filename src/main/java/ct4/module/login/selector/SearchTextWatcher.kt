/*
 * Filters the country list as the search text changes, then updates the section headers, the empty
 * state and the index bar. Only afterTextChanged does work. It reads and writes the activity's
 * adapter, sections, section decoration, state layout and binding, so these must exist before the
 * watcher is attached.
 */
package ct4.module.login.selector

import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import ct4.common.entity.CountryBean
import ct4.module.login.databinding.LoginActivitySelectorCountryCodeBinding

class SearchTextWatcher(private val activity: SelectorCountryCodeActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val adapter = activity.adapter
        // Empty or null text restores the full list. The keyword is cleared, the sections are
        // rebuilt from countryList, the state is set to 0 and the index bar is shown.
        if (s == null || s.isEmpty()) {
            adapter.keyWord = ""
            activity.sections = adapter.buildSections(activity.countryList)
            activity.getSectionDecoration().setSections(activity.sections)
            activity.stateLayout?.setState(0)
            (activity.binding as LoginActivitySelectorCountryCodeBinding).indexBar.setVisibility(View.VISIBLE)
        } else {
            val filterList = ArrayList<CountryBean>()
            val allCountryList = activity.countryList
            val filterKey = s.toString()
            adapter.keyWord = filterKey
            // The match is a case-sensitive substring test on the name or on the digits of
            // regionCodeLong. For example, "86" matches region codes 86 and 886.
            for (item in allCountryList) {
                if (item.name.contains(filterKey) || item.regionCodeLong.toString().contains(
                        filterKey
                    )
                ) {
                    filterList.add(item)
                }
            }
            // With no matches, an empty list is submitted and the decoration gets an empty
            // SparseArray, so no headers are drawn. activity.sections keeps its previous value.
            if (filterList.isEmpty()) {
                adapter.submitList(filterList)
                activity.getSectionDecoration().setSections(SparseArray())
                activity.stateLayout?.setState(4)
            } else {
                // Non-empty results replace activity.sections, so index lookups and headers now
                // follow the filtered list.
                activity.sections = adapter.buildSections(filterList)
                activity.stateLayout?.setState(0)
                activity.getSectionDecoration().setSections(activity.sections)
            }
            (activity.binding as LoginActivitySelectorCountryCodeBinding).indexBar.setVisibility(View.GONE)
        }
        (activity.binding as LoginActivitySelectorCountryCodeBinding).rvContent.invalidateItemDecorations()
    }
}
