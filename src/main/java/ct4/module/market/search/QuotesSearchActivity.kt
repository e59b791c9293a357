/*
 * Picks a symbol for another screen. Each edit of the field sends its trimmed keyword to the
 * presenter. The presenter answers a first page through showSearchStocks, which replaces the list,
 * and later pages through showSearchResults, which appends. A tap on a result goes to
 * selectResult, which forwards the item and closes the page. setRefreshing and onRefreshComplete
 * do nothing here, so no load-more state is shown.
 */
package ct4.module.market.search

import android.text.Editable
import android.text.TextWatcher
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.databinding.MarketActivityQuotesSearchBinding
import ct4.module.market.search.symbol.SymbolSearchRvAdapter

/**
 * Picks a symbol for another screen: search, tap a result. The result goes to the route named
 * by "search_quotes_next_route" under "common_data_key"; "SEARCH_QUOTES_NEXT_ROUTE_CHART" sends
 * it to the open chart instead.
 */
@Route(key = "SEARCH_QUOTES_ACTIVITY", type = 0)
class QuotesSearchActivity : CT4BaseMVPActivity<MarketActivityQuotesSearchBinding>(), QuotesSearchView {

    val presenter by PresenterLazy(SearchPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    val resultAdapter = SymbolSearchRvAdapter(false)

    override fun createBinding(): MarketActivityQuotesSearchBinding = MarketActivityQuotesSearchBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.rvResult.adapter = resultAdapter
        resultAdapter.setOnItemClickListener { _, _, position ->
            resultAdapter.getItem(position)?.let { selectResult(it) }
        }
        binding.tvCancel.setOnClickListener { finish() }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()?.trim().orEmpty()
                // Set on every edit, including before the results for this keyword arrive.
                resultAdapter.keyword = keyword
                // A blank entry such as "  " trims to "" and clears the list without a request.
                if (keyword.isEmpty()) resultAdapter.submitList(emptyList()) else presenter.search(keyword)
            }
        })
    }

    fun selectResult(item: StockDataBean) {
        // With no next route, nothing is forwarded and the page only closes.
        when (val next = intent.getStringExtra("search_quotes_next_route")) {
            null -> {}
            "SEARCH_QUOTES_NEXT_ROUTE_CHART" -> LiveEventBus.get<Any>("CHART_SYMBOL_CHANGE").post(item)
            else -> RouteBuilder(next).apply { extras.putParcelable("common_data_key", item) }.navigate()
        }
        // Reached in all three branches, so a tap always closes the search.
        finish()
    }

    override fun showSearchStocks(items: List<StockDataBean>) {
        resultAdapter.submitList(items)
    }

    override fun showSearchResults(results: List<StockDataBean>) {
        // Appends to the shown results, unlike showSearchStocks, which replaces them.
        resultAdapter.addAll(results)
    }

    override fun setRefreshing(refreshing: Boolean) {}

    override fun onRefreshComplete() {}
}
