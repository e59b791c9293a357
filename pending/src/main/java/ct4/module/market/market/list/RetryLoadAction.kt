/*
 * Reload callback for SymbolListFragment. It switches the state layout to state 2 first and then
 * asks the presenter to load data again.
 */
package ct4.module.market.market.list

import ct4.module.market.databinding.MarketFragmentStockListBaseBinding

class RetryLoadAction(private val fragment: SymbolListFragment): () -> Unit {
    override fun invoke() {
        (fragment.binding!! as MarketFragmentStockListBaseBinding).stateLayout.switchState(2)
        fragment.presenter.loadData()
    }
}
