/*
 * Implements several listener interfaces in one class, where each method casts `owner` to the type
 * that callback expects. An instance therefore works only for the callbacks that match its owner.
 * Callbacks cover a slide-button toggle, guide-arrow placement, ViewPager page changes, load-more
 * paging, looping an animator, and applying window insets to an H5 detail screen. `kind` is read
 * only by `onLoadMore`, to pick between search paging and holding-order paging.
 */
package com.evretra.bls.news.flashmain

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import density.dpToPx
import tabs.TabView
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.evretra.bls.uilib.widget.SlideButton
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.animation.AnimatableView
import ct4.common.entity.market.StockDataBean
import ct4.module.market.databinding.MarketGuideQuoteBinding
import ct4.module.market.detail_h5.H5MarketDetailsActivity
import ct4.module.market.databinding.MarketActivityMarketDetailH5Binding
import app.module.market.market.commodities.CommoditiesFragment
import ct4.module.market.search.SearchPresenter
import ct4.module.market.search.symbol.SymbolSearchActivity
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import ct4.module.market.watchlist.holding.order.HoldingOrderPresenter

/**
 * Registering an instance for a callback whose cast doesn't match `owner` throws
 * ClassCastException when that callback fires.
 */
class FlashMainCallbacks(val owner: Any, val kind: Int) : TabView.AuthenticationOpenView,
    SynchronizationGuard.CriticalSection<Any>, AnimatableView.Listener, OnLayoutInflatedListener, OnApplyWindowInsetsListener,
    BaseQuickAdapter.OnItemClickListener<Any>, OnLoadMoreListener, SlideButton.OnCheckedChangeListener {

    override fun onCheckedChanged(isOpen: Boolean) {
        NewsSettingNewDialog.checkFloatViewIf(owner as NewsSettingNewDialog, isOpen)
    }

    override fun onLayoutInflated(view: View, controller: com.app.hubert.guide.core.Controller) {
        val highLight = owner as View
        MarketGuideQuoteBinding.bind(view).run {
            ivArrow.run {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // getLocationOnScreen fills [x, y], so index 1 is the highlighted view's top edge
                // on screen.
                val windowLocation = intArrayOf(0, 0)
                highLight.getLocationOnScreen(windowLocation)
                // Example: highlight top at 200 px and dpToPx(70) = 140 gives a top margin of 340,
                // so the arrow sits 70 dp below the highlight's top.
                params.topMargin = dpToPx(70) + windowLocation[1]
                // Assigning layoutParams again makes the view request a new layout, so the new
                // margin takes effect.
                layoutParams = params
            }
        }
    }

    override fun onPageSelected(position: Int) {
        (owner as FlashMainFragment).viewPager.setCurrentItem(position)
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        (owner as CommoditiesFragment).run {
            val stockDataBean = contentAdapter.items[position] as StockDataBean
        }
    }

    /**
     * The owner's loaded client metrics become the critical section's result.
     */
    override fun execute(): Any {
        return (owner as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            // Kind 6 increments pageIndex on the presenter's shared searchParam before searching,
            // so each load-more asks for the next page.
            6 -> {
                (owner as SymbolSearchActivity).run {
                    val presenter = searchPresenter.value as SearchPresenter
                    val searchParam = presenter.searchParam
                    searchParam.pageIndex += 1
                    presenter.search(searchParam)
                }
            }
            else -> (owner as HoldingOrderListFragment).run {
                // Requests page + 1 at the current size; this call does not advance the
                // presenter's `page` itself.
                val orderPresenter: HoldingOrderPresenter = presenter
                orderPresenter.load(orderPresenter.page + 1, orderPresenter.size)
            }
        }
    }

    /**
     * Restarting the owner animator whenever the animation ends keeps it looping.
     */
    override fun onAnimationEnd() {
        (owner as Animator).start()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = (owner as H5MarketDetailsActivity)
        // Left and right padding come from the display cutout and bottom padding from the system
        // bars. Top padding stays 0 because the status-bar height is handled by the `vTop` spacer.
        val initialCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val initialSystemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val binding = activity.binding!!
        binding.root.setPaddingRelative(
            initialCutoutInsets.left,
            0,
            initialCutoutInsets.right,
            initialSystemBarsInsets.bottom
        )
        if (activity.orientation == 1) {
            // The spacer is resized only while no status-bar height has been stored; once a
            // non-zero top inset is stored, later passes leave it alone.
            if (activity.statusBarHeight == 0) {
                (activity.binding!! as MarketActivityMarketDetailH5Binding).vTop.run {
                    layoutParams = layoutParams.apply {
                        height = initialSystemBarsInsets.top
                    }
                }
            }
            // Stored on every pass when orientation is 1, even if the spacer was not resized.
            activity.statusBarHeight = initialSystemBarsInsets.top
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
