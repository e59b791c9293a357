/*
 * News tab of the search screen. A sticky SEARCH_KEYWORD observation delivers the keyword, and
 * onResume asks the presenter to load, which searches only for a new, non-blank keyword. Refresh
 * restarts at page one and load-more asks for the next page. The presenter answers through
 * showFirstPage, appendPage or showError, which stop the indicators and update the list, the
 * load-more switch and the empty view.
 */
package ct4.module.news.search.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.MarketMainObserver
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.databinding.FragmentSearchNewsBinding
import ct4.module.news.search.adapter.SearchNewsRvAdapter

/**
 * News tab of the search screen: articles matching the keyword posted on SEARCH_KEYWORD.
 */
@Route(key = "SEARCH_NEWS_FRAGMENT", type = 1)
class SearchNewsFragment : CT4BaseMVPFragment<FragmentSearchNewsBinding>(), SearchNewsView {

    /**
     * PresenterLazy gets this fragment's view-model store and factory and provides the presenter
     * on first use of getPresenter.
     */
    private val presenterLazy = PresenterLazy(SearchNewsPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    /**
     * The adapter is a field, so it outlives any single binding.
     */
    val adapter = SearchNewsRvAdapter()

    fun getPresenter(): SearchNewsPresenter = presenterLazy.value

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchNewsBinding =
        FragmentSearchNewsBinding.inflate(inflater, container, false)

    override fun initView(view: View) {
        binding.rvData.adapter = adapter
        // refresh resets the page to 1 and does nothing for a blank keyword.
        binding.smartRefresh.setOnRefreshListener { getPresenter().refresh() }
        // searchMore raises the page by one before searching.
        binding.smartRefresh.setOnLoadMoreListener { getPresenter().searchMore() }
        // The keyword is kept even while the page is hidden; it searches once resumed.
        LiveEventBus.get<Any>("SEARCH_KEYWORD").observeSticky(viewLifecycleOwner, MarketMainObserver(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // Repeated resumes do not search again unless the keyword changed.
        getPresenter().load()
    }

    override fun showFirstPage(list: List<MixNewsBean>, hasMore: Boolean) {
        binding.smartRefresh.finishRefresh(true)
        // Load-more is switched off when the server reports no further page.
        binding.smartRefresh.setEnableLoadMore(hasMore)
        binding.tvEmpty.isVisible = list.isEmpty()
        // The first page replaces all rows, so results of an older keyword are dropped.
        adapter.submitList(list)
    }

    override fun appendPage(list: List<MixNewsBean>, hasMore: Boolean) {
        binding.smartRefresh.finishLoadMore(true)
        binding.smartRefresh.setEnableLoadMore(hasMore)
        // Later pages are appended to the rows already shown.
        adapter.addAll(list)
    }

    override fun showError() {
        binding.smartRefresh.finishRefresh(false)
        // Both indicators are stopped, because the failed request may have been either kind.
        binding.smartRefresh.finishLoadMore(false)
        // With earlier rows present the empty view stays hidden, so a failed next page does not
        // blank the list.
        binding.tvEmpty.isVisible = adapter.items.isEmpty()
    }
}
