package ct4.module.market.watchlist

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.CT4RTextView
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.widget.WatchlistTabLayout
import ct4.module.market.databinding.MarketFragmentWatchlistMainBinding
import ct4.module.market.watchlist.child.WatchlistEventBus
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.market.watchlist.child.WatchlistPushListener
import ct4.module.market.watchlist.holding.HoldingMainFragment

/**
 * The watchlist page of the quote tab: one tab per visible group, each showing that group's
 * symbols; the holdings group (id 1) shows the account's positions and orders.
 */
class WatchlistMainFragment : CT4BaseMVPFragment<MarketFragmentWatchlistMainBinding>(), WatchlistView {

    val presenter = PresenterLazy(
        WatchlistPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val groups = ArrayList<WatchlistGroup>()
    private var pagerAdapter: GroupPagerAdapter? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentWatchlistMainBinding {
        return MarketFragmentWatchlistMainBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        val binding = binding!!
        val adapter = GroupPagerAdapter(this)
        pagerAdapter = adapter
        binding.vpGroup.adapter = adapter
        binding.vpGroup.offscreenPageLimit = 1

        LiveEventBus.get<Boolean>("LOGIN_STATUS_CHANGE").observe(viewLifecycleOwner, FragmentChangeObserver(this, 0))
        LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE").observe(viewLifecycleOwner) { onStateChanged() }
        LiveEventBus.get<Any>(GROUP_CHANGE).observe(viewLifecycleOwner) { presenter.value.fetchOptionalGroups() }
        LiveEventBus.get<Boolean>(GROUP_VISIBLE_CHANGE).observe(viewLifecycleOwner, WatchlistRefreshObserver(this))
        LiveEventBus.get<Int>(WatchlistEventBus.KEY).observe(viewLifecycleOwner) { action ->
            if (action == WatchlistEventBus.CHANGE_GROUP_CLICK_EDIT) {
                val group = groups.getOrNull(binding.vpGroup.currentItem) ?: return@observe
                RouteBuilder("EDIT_LIST_ACTIVITY").apply {
                    extras.putParcelable("common_data_key", group)
                }.navigate()
            }
        }

        presenter.value.fetchOptionalGroups()
    }

    /**
     * Rebuilds the tabs and pages for the visible groups, keeping the selected group when it is
     * still shown.
     */
    override fun showGroups(groups: ArrayList<WatchlistGroup>) {
        val binding = binding ?: return
        val selectedId = this.groups.getOrNull(binding.vpGroup.currentItem)?.groupId
        val sameGroups = groups.map { it.groupId } == this.groups.map { it.groupId }
        this.groups.clear()
        this.groups.addAll(groups)
        // The pager keeps its off-screen page attached, and its fragment adapter cannot rebind an
        // attached page on notifyDataSetChanged: the same groups keep their pages, other groups
        // get a new adapter.
        if (!sameGroups) {
            pagerAdapter = GroupPagerAdapter(this)
            binding.vpGroup.adapter = pagerAdapter
        }

        binding.tabGroup.mediator?.detach()
        binding.tabGroup.mediator = TabLayoutMediator(binding.tabGroup, binding.vpGroup) { tab, position ->
            tab.customView = CT4RTextView(requireContext()).apply {
                gravity = Gravity.CENTER
                textSize = 14f
                text = this@WatchlistMainFragment.groups[position].localGroupName
                WatchlistTabLayout.applyTabStyle(this, position == binding.vpGroup.currentItem)
            }
        }.apply { attach() }
        binding.tabGroup.clearOnTabSelectedListeners()
        binding.tabGroup.addOnTabSelectedListener(binding.tabGroup.TabSelectionListener(binding.vpGroup))

        val index = this.groups.indexOfFirst { it.groupId == selectedId }
        if (index >= 0) {
            binding.vpGroup.setCurrentItem(index, false)
        }
    }

    /**
     * Login state or account changed: the groups belong to the user, so they are loaded again.
     */
    fun onStateChanged() {
        presenter.value.fetchOptionalGroups()
    }

    /**
     * Asks the page on screen to subscribe its visible symbols again.
     */
    fun refreshPushSubscription() {
        val binding = binding ?: return
        val group = groups.getOrNull(binding.vpGroup.currentItem) ?: return
        val page = childFragmentManager.findFragmentByTag("f${group.groupId}")
        if (page is WatchlistFragment && page.view != null) {
            WatchlistPushListener(page).onResume()
        }
    }

    private inner class GroupPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = groups.size

        override fun getItemId(position: Int): Long = groups[position].groupId

        override fun containsItem(itemId: Long): Boolean = groups.any { it.groupId == itemId }

        override fun createFragment(position: Int): Fragment {
            val group = groups[position]
            if (group.groupId == 1L) {
                return HoldingMainFragment()
            }
            return WatchlistFragment().apply {
                arguments = Bundle().apply { putParcelable("common_data_key", group) }
            }
        }
    }

    companion object {
        /**
         * Posted when groups were created, renamed, deleted or reordered.
         */
        const val GROUP_CHANGE = "WATCHLIST_GROUP_CHANGE"

        /**
         * Posted when groups were hidden or shown.
         */
        const val GROUP_VISIBLE_CHANGE = "WATCHLIST_GROUP_VISIBLE_CHANGE"
    }
}
