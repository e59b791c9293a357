/*
 * Shows market plates as tabs over a ViewPager2 of symbol lists and reports back to
 * MarketPresenter through MarketView. loadPlates runs at start, on a network-error retry and after
 * an account-change event. Each result reaches setPlateList, which does one of three things: shows
 * the empty state, builds a fresh adapter through bindData, or refreshes the existing adapter only
 * when the ordered plate ids change. setupTabs binds the tabs to the pager. For a positive index
 * it jumps to that page and posts TabScrollTask, which scrolls the chosen tab into view after
 * layout.
 */
package ct4.module.market.market

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.evretra.bls.uilib.ad.core.AdManager
import com.jeremyliao.liveeventbus.core.LiveEventBusCore

import ct4.base.mvp.presenters
import ct4.lib.ui.R as CT4R
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.MarketMainViewModel
import ct4.module.market.common.bean.MarketPlateBean
import ct4.module.market.common.dialog.MarketSelectDialog
import ct4.module.market.common.widget.MarketTabLayout
import ct4.module.market.common.widget.StockTabView
import ct4.module.market.databinding.FragmentMarketBinding

import app.state.LoadingState

import app.state.NetworkErrorState
import app.state.TipsState
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.module.market.R
import density.dp

import views.ViewUtils2

class MarketFragment : CT4BaseMVPFragment<ViewBinding>(), MarketView {
    // 与宿主Activity共享的ViewModel
    private val mainViewModel: MarketMainViewModel by activityViewModels()
    val presenter by presenters<MarketPresenter>()

    /**
     * The window width, for scrolling the selected tab into view.
     */
    val windowWidth: Int
        get() = resources.displayMetrics.widthPixels
    /**
     * Null means no pages are bound. setPlateList uses this to choose between building and
     * diffing, and logMessage uses it to decide whether to show the network error.
     */
    private var fragmentAdapter: MarketFragmentAdapter? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentMarketBinding.inflate(inflater, parent, false)
    }

    /**
     * The loading flag goes straight to the activity-scoped view model's refreshFinish, with no
     * local state kept.
     */
    override fun setLoading(loading: Boolean) {
        mainViewModel.refreshFinish(loading)
    }

    override fun setPlateList(selectedPlateIndex: Int, plates: List<MarketPlateBean>) {
        val binding = binding as FragmentMarketBinding

        // For an empty list, the pager loses its adapter and the old adapter's ids are cleared, so
        // getItemId and containsItem see nothing. The tab mediator is also detached, so no tabs
        // stay linked to the removed pages.
        if (plates.isEmpty()) {
            binding.stateLayout.showState(StateLayout.EMPTY)
            binding.viewpager2.adapter = null
            fragmentAdapter?.also { adapter ->
                adapter.items = emptyList()
                adapter.plateIds = emptyList<Long>()
                adapter.notifyDataSetChanged()
            }
            fragmentAdapter = null
            val tabTitle = binding.tabTitle
            tabTitle.mediator?.detach()
            tabTitle.mediator = null
            return
        } else {
            binding.stateLayout.showState(StateLayout.CONTENT)
        }

        // While the fragment is not resumed, diffing is skipped and bindData always builds a new
        // adapter, even if one exists.
        if (!isResumed) {
            bindData(selectedPlateIndex, plates)
            return
        }

        // items are replaced before the id check, so createFragment reads the new plates even when
        // the refresh is skipped. The comparison is ordered: ids [1,2,3] against [1,3,2] differ
        // and trigger a refresh.
        fragmentAdapter?.also { adapter ->
            adapter.items = plates
            val newIds = plates.map { plate ->
                plate.genId()
            }
            // 板块id及顺序无变化，不刷新
            if (newIds == adapter.plateIds) {
                return
            }
            // 列表结构有变化，刷新列表
            adapter.plateIds = newIds
            adapter.notifyDataSetChanged()
            // Setting the limit to the plate count keeps every page alive while the user switches
            // tabs.
            binding.viewpager2.offscreenPageLimit = plates.size
            setupTabs(selectedPlateIndex, plates)
        } ?: run {
            bindData(selectedPlateIndex, plates)
        }


    }

    /**
     *  @param selectedPlateIndex 首次接入数据时选中的板块位置，-1表示不切换上次Tab选中的位置
     */
    private fun bindData(selectedPlateIndex: Int, plates: List<MarketPlateBean>) {
        val binding = binding as FragmentMarketBinding
        binding.viewpager2.offscreenPageLimit = plates.size

        // A new adapter replaces any previous one, so the pager recreates its pages from the new
        // plates.
        fragmentAdapter = MarketFragmentAdapter(this, plates)
        binding.viewpager2.adapter = fragmentAdapter
        setupTabs(selectedPlateIndex, plates)
    }

    override fun logMessage(message: String?) {
        // The network error appears only when nothing is shown. If pages are already bound, the
        // message is ignored and the content stays.
        if ((fragmentAdapter == null) || (fragmentAdapter?.itemCount == 0)) {
            (binding as FragmentMarketBinding).stateLayout?.showState(StateLayout.NETWORK_ERROR)
        }
    }

    override fun initObserver() {
        // Clearing the adapter first sends the next setPlateList down the bindData path. The -1
        // keeps the pager's current tab.
        LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE").observe(viewLifecycleOwner) {
            // 切换账户后重新加载板块
            fragmentAdapter = null
            presenter.loadPlates(-1)
        }
    }

    override fun initView(root: View) {
        val state = (binding as FragmentMarketBinding).stateLayout
        // Fills entries 1, 2 and 6 of the state table. The network-error entry's retry shows
        // loading and reloads without changing the tab.
        state.states[1] = TipsState(getString(R.string.market_plate_empty_tips))
        state.states[2] = LoadingState()
        state.states[6] = NetworkErrorState {
            (binding as FragmentMarketBinding).stateLayout.showState(StateLayout.LOADING)
            presenter.loadPlates(-1)
        }
        presenter.loadPlates(-1)
        // A pull-to-refresh of the quote tab reloads the plates, and the refresh closes when
        // they arrive.
        LiveEventBus.get<Any>("MARKET_LIST_REFRESH_EVENT").observe(viewLifecycleOwner, MarketEventObserver(this, 0))
        (binding as FragmentMarketBinding).viewAd.apply {
            AdManager.bindAdById("320201", this@apply, lifecycleScope)
        }
    }

    override fun initData() {
        // If the presenter is still loading when data is set up, the loading state is shown
        // instead of waiting for a callback.
        if (presenter.isLoading) {
            (binding as FragmentMarketBinding).stateLayout.showState(StateLayout.LOADING)
        }
        (binding as FragmentMarketBinding).tabTitle.setOnStockSwitchListener { plate, position ->
            MarketSelectDialog(requireContext(), plate, PlateTabUpdater(this, position, plate)).show()
        }
    }

    fun setupTabs(selectedPlateIndex: Int, plates: List<MarketPlateBean>) {
        val binding = binding as FragmentMarketBinding
        val tab = binding.tabTitle
        val page = binding.viewpager2
        // -1 reselects whatever page the pager is already on. An explicit index is passed through,
        // but only a positive one moves the page and scrolls.
        if (selectedPlateIndex == -1) {
            tab.bindTabs(plates, page, page.currentItem)
        } else {
            tab.bindTabs(plates, page, selectedPlateIndex)
            if (selectedPlateIndex > 0) {
                page.setCurrentItem(selectedPlateIndex, false)
                val mainTab = tab.getTabAt(0)
                // 第一个Tab恢复为未选中样式
                val cv: View? = mainTab?.customView
                if (cv is CT4TextView) {
                    MarketTabLayout.applyTabTextStyle(cv, false)
                } else if (cv is StockTabView) {
                    with(cv.binding) {
                        tvTitle.setTextResColor(CT4R.color.font_c3)
                        ivDown.imageTintList = ColorStateList.valueOf(
                            ViewUtils2.getColor(
                                cv, CT4R.color.font_c3
                            )
                        )
                    }
                }
                // The scroll is posted so it runs after the tab strip has laid out its children
                // and their widths are known.
                tab.post(TabScrollTask(this, selectedPlateIndex))
            }
        }
    }

    /**
     * 设置数据完成后滑动 Tab 逻辑。
     */
    private class TabScrollTask(private val fragment: MarketFragment, val index: Int) : Runnable {
        /**
         * Focus moves to the selected tab first. The measuring is posted once more so the widths
         * reflect the finished layout.
         */
        override fun run() {
            val binding = fragment.binding as FragmentMarketBinding
            // index1 is a copy used as a countdown, so index is kept intact for reading the
            // selected tab.
            var index1 = index; //传进来的值
            (binding.tabTitle.getChildAt(0) as? ViewGroup ?: return).getChildAt(index)
                .requestFocus()
            ((binding.tabTitle.getChildAt(0) as? ViewGroup ?: return).getChildAt(index))
                .post {
                    var cnt = index1
                    val scrollView =
                        binding.tabTitle.getChildAt(0) as? ViewGroup ?: return@post
                    // 累加Tab的宽度
                    var sum = 0
                    // Adds widths of children index - 1 down to 0. Example: index 3, widths 100 each
                    // gives 300, then 4 dp per child is added.
                    while (cnt > 0) {
                        // If a tab is missing, summing stops early, and sum holds only the widths
                        // found so far.
                        val tab = scrollView.getChildAt(cnt - 1) ?: break
                        sum += tab.measuredWidth
                        cnt--
                    }
                    // The margin uses the total child count, not just the tabs before the selected
                    // one. For example, 5 tabs add 20 dp whatever index is chosen.
                    sum += (4 * scrollView.childCount.dp) // 加上Tab的Margin

                    // selectedViewCenterX小于屏幕的右半部分，就只按Margin来计算
                    val minus = scrollView.getChildAt(index)?.measuredWidth ?: return@post
                    // A positive remainder means the whole tab fits when the strip scrolls to sum.
                    // For example, window 1080, sum 320 and width 200 give remain 560, so the
                    // strip scrolls to x 320.
                    val remain = fragment.windowWidth - sum - minus
                    if (remain > 0) {
                        binding.tabTitle.smoothScrollTo(sum, 0)
                        return@post
                    }

                    // 右侧空间大于selectedViewCenterX时，按对称原则计算
                    val selectedView = scrollView.getChildAt(index)
                    val selectedViewCenterX: Int = ViewUtils2.getAbsX(selectedView) + minus / 2
                    // Example: window 1080, tab absolute x 1200, width 200: centre 1300,
                    // scrollBy(1300 - 540 = 760).
                    val centerX = selectedViewCenterX - fragment.windowWidth / 2
                    // This is a relative scroll that moves the selected tab's centre to the middle
                    // of the window.
                    binding.tabTitle.smoothScrollBy(centerX, 0)
                }
        }
    }
}
