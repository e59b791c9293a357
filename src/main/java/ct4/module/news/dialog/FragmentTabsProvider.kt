/*
 * Creates new tab fragments on each call. The first is a CountryFragment, followed by two
 * EconomicsFragments that differ only in the integer stored under "common_tag_key": 0 for the
 * first and 1 for the second.
 */
package ct4.module.news.dialog

import android.os.Bundle

import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.news.calendar.country.CountryFragment
import ct4.module.news.calendar.economics.EconomicsFragment

object FragmentTabsProvider : () -> List<CT4BaseMVPFragment<*>> {

    override fun invoke() = listOf(
        CountryFragment(),
        EconomicsFragment().also { f ->
            Bundle().also {
                it.putInt("common_tag_key", 0)
                f.arguments = it
            }
        },
        EconomicsFragment().also { f ->
            Bundle().also {
                it.putInt("common_tag_key", 1)
                f.arguments = it
            }
        }
    )
}
