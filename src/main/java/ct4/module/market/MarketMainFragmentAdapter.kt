package ct4.module.market

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ct4.module.market.market.MarketFragment
import ct4.module.market.watchlist.WatchlistMainFragment

/**
 * The two pages of the quote tab: 0 the watchlist, 1 the market.
 */
class MarketMainFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) WatchlistMainFragment() else MarketFragment()
    }
}
