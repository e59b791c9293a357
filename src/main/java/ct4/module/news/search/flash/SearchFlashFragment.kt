/*
 * Flash tab of the search screen. The keyword arrives through a sticky SEARCH_KEYWORD observation,
 * and every onResume asks the presenter to load, which searches only when the keyword changed.
 * Pull-to-refresh restarts at page one and load-more asks for the next page. The presenter answers
 * through showFirstPage, appendPage or showError, which stop the refresh indicators and update the
 * list and the empty view.
 */
package ct4.module.news.search.flash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.detail_h5.MarketDetailObserver
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.databinding.FragmentSearchNewsBinding
import ct4.module.news.search.adapter.SearchFlashRvAdapter
import ct4.module.news.search.news.SearchNewsView

/**
 * Flash tab of the search screen: flashes matching the keyword posted on SEARCH_KEYWORD.
 */
@Route(key = "SEARCH_FLASH_FRAGMENT", type = 1)
class SearchFlashFragment : CT4BaseMVPFragment<FragmentSearchNewsBinding>(), SearchNewsView {

    /**
     * The presenter comes from PresenterLazy with this fragment's view-model store and factory,
     * and is created on first use of getPresenter.
     */
    private val presenterLazy = PresenterLazy(SearchFlashPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    val adapter = SearchFlashRvAdapter()

    fun getPresenter(): SearchFlashPresenter = presenterLazy.value

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchNewsBinding =
        FragmentSearchNewsBinding.inflate(inflater, container, false)

    override fun initView(view: View) {
        // The adapter is a field, so it outlives any single binding.
        binding.rvData.adapter = adapter
        binding.smartRefresh.setOnRefreshListener { getPresenter().refresh() }
        binding.smartRefresh.setOnLoadMoreListener { getPresenter().searchMore() }
        // Sticky, so a keyword posted before this view existed is delivered as soon as observation
        // starts.
        LiveEventBus.get<Any>("SEARCH_KEYWORD").observeSticky(viewLifecycleOwner, MarketDetailObserver(this, 5))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and the presenter skips blank or already searched keywords.
        getPresenter().load()
    }

    override fun showFirstPage(list: List<MixNewsBean>, hasMore: Boolean) {
        binding.smartRefresh.finishRefresh(true)
        // Load-more is turned off once the server reports no further page.
        binding.smartRefresh.setEnableLoadMore(hasMore)
        binding.tvEmpty.isVisible = list.isEmpty()
        // submitList replaces the rows, so a new keyword does not mix with old results.
        adapter.submitList(list)
    }

    override fun appendPage(list: List<MixNewsBean>, hasMore: Boolean) {
        // Only the load-more indicator is stopped, because a refresh is not pending here.
        binding.smartRefresh.finishLoadMore(true)
        binding.smartRefresh.setEnableLoadMore(hasMore)
        adapter.addAll(list)
    }

    /**
     * Both indicators are stopped, since the failed request may have been a refresh or a
     * load-more.
     */
    override fun showError() {
        binding.smartRefresh.finishRefresh(false)
        binding.smartRefresh.finishLoadMore(false)
        // The empty view appears only when no rows are shown, so a failed load-more keeps the
        // earlier results.
        binding.tvEmpty.isVisible = adapter.items.isEmpty()
    }
}
