/*
 * Shows two ColumnFollowListFragment pages, built with 1 and 2, in a ViewPager2 tied to a two-tab
 * strip. The toolbar's left button closes the activity.
 */
package ct4.module.mine.follow

import androidx.fragment.app.Fragment
import app.module.mine.R
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowListFragment
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.mine.databinding.MineActivityFollowBinding

/**
 * What the user follows: the followed topics and the followed authors, one tab each.
 */
class FollowActivity : CT4BaseMVPActivity<MineActivityFollowBinding>() {

    /** The tab shown. */
    var currentIndex = 0

    override fun createBinding(): MineActivityFollowBinding = MineActivityFollowBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.toolbar.setClickListeners(onLeftClick = { finish() })
        // The page order must match the tab titles below: the first fragment pairs with the first
        // title.
        val pages: List<Fragment> = listOf(ColumnFollowListFragment(1), ColumnFollowListFragment(2))
        binding.viewpagerFollow.adapter = ViewPager2Adapter(this, pages)
        binding.tabFollow.init(
            tabs = listOf(getString(R.string.mine_follow_topics), getString(R.string.mine_follow_authors)),
            viewPager2 = binding.viewpagerFollow,
            config = CT4TabLayout.TabConfig(),
            customTabLayout = false
        )
        // Jumps to currentIndex without animation. To open on another tab, currentIndex must be
        // set before initViews runs.
        binding.viewpagerFollow.setCurrentItem(currentIndex, false)
    }
}
