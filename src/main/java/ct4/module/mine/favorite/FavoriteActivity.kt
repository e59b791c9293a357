package ct4.module.mine.favorite

import app.module.mine.R
import com.evretra.bls.uilib.utils.PageJumpUtil
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.mine.databinding.MineActivityFavoriteBinding

/**
 * What the user saved: the saved news and the saved videos, one tab each (the pages the router
 * holds under collect_list_news and collect_list_video).
 */
class FavoriteActivity : CT4BaseMVPActivity<MineActivityFavoriteBinding>() {

    override fun createBinding(): MineActivityFavoriteBinding = MineActivityFavoriteBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.toolbar.setClickListeners(onLeftClick = { finish() })
        val pages = listOf(PageJumpUtil.getFragmentByTag("collect_list_news"), PageJumpUtil.getFragmentByTag("collect_list_video"))
        binding.viewpagerFavorite.adapter = ViewPager2Adapter(this, pages)
        binding.tabFavorite.init(
            tabs = listOf(getString(R.string.mine_favorite_news), getString(R.string.mine_favorite_videos)),
            viewPager2 = binding.viewpagerFavorite,
            config = CT4TabLayout.TabConfig(),
            customTabLayout = false
        )
    }
}
