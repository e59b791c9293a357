package ct4.module.main.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.module.mine.MineMainFragment
import ct4.module.market.MarketMainFragment
import ct4.module.news.NewsMainFragment
import ct4.module.news.calendar.CalendarMainFragment
import ct4.module.trading.main.TradingMainFragment

/**
 * Pages of the home screen. Each entry of [tabPages] is a page type, not a position:
 * 0 home (news hub), 1 trading, 2 quotes, 3 utility (calendar), 4 mine.
 */
class HomeViewPage2Adapter(
    activity: FragmentActivity,
    private val tabPages: List<Int>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = tabPages.size

    override fun createFragment(position: Int): Fragment {
        return when (tabPages[position]) {
            1 -> TradingMainFragment()
            2 -> MarketMainFragment()
            3 -> CalendarMainFragment()
            4 -> MineMainFragment()
            else -> NewsMainFragment()
        }
    }
}
