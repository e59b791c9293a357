/*
 * Snackbar action that opens an OptionalGroupDialog for the update result's groupId and this
 * single symbol. The dialog is shown in the fragment's child fragment manager under the tag
 * "opt_group".
 */
package ct4.module.market.market.list

import ct4.common.entity.market.StockDataBean
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.dialog.OptionalGroupDialog

class OptionalGroupAction(private val param: UpdateWatchlistParam, private val item: StockDataBean, private val fragment: SymbolListFragment) :
    () -> Unit {
    override fun invoke() {
        OptionalGroupDialog(param.groupId, listOf(item.symbolId)).show(
            fragment.childFragmentManager,
            "opt_group"
        )
    }
}
