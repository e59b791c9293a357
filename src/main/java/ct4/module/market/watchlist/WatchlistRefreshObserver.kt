/*
 * On each change, reruns the presenter's visibility filter over the cached GroupCache list and
 * shows the result through the view.
 */
package ct4.module.market.watchlist

import androidx.lifecycle.Observer
import cache.GroupCache

class WatchlistRefreshObserver(val fragment: WatchlistMainFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val presenter = fragment.presenter.value
        presenter.launchWithCatch({
            presenter.invisibleGroup(GroupCache.groups, false)
        })
    }
}
