/*
 * Pages a symbol list as the user scrolls down. On each downward scroll it finds the last visible
 * position and adds a lookahead of 11. If that reaches the adapter's item count and the owner is
 * not already loading, it marks the owner loading and asks the fragment's presenter for the next
 * page, keeping the same category and sort. Nothing here clears owner.loading, so no further
 * request is sent until it is reset.
 */
package ct4.common.helper

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ct4.lib.ui.rv.VPRecycleView
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.market.list.SymbolListFragment

class QuoteListScrollListener(
    private val owner: LoadMoreHelper,
    private val recyclerView: VPRecycleView,
    private val adapter: QuoteListAdapter,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and purely horizontal scrolls (dy <= 0) never load.
        if (dy > 0) {
            val layoutManager = this.recyclerView.layoutManager
            val lastVisibleItemPosition = when (layoutManager) {
                is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                is StaggeredGridLayoutManager -> {
                    val into = IntArray(layoutManager.spanCount)
                    // The largest position across the spans is used. An empty result gives
                    // Int.MIN_VALUE, which stays far below any count even after adding 11.
                    layoutManager.findLastVisibleItemPositions(into).maxOrNull() ?: Int.MIN_VALUE
                }
                null -> 0
                else -> layoutManager.itemCount - 1
            } + 11
            if (!owner.loading) {
                if (!owner.loading && lastVisibleItemPosition >= adapter.itemCount) {
                    owner.loading = true
                    // The host from loadMoreAction is used first, else the fragment that holds the
                    // view. The cast fails with an exception if that is not a SymbolListFragment.
                    val s = (owner.loadMoreAction.host ?: FragmentManager.findFragment<androidx.fragment.app.Fragment>(this.recyclerView)) as SymbolListFragment
                    val presenter = s.presenter
                    presenter.loadData(
                        presenter.categoryId, presenter.pageIndex + 1, presenter.sortBy, presenter.sortOrder
                    )
                }
            }
        }
    }

}
