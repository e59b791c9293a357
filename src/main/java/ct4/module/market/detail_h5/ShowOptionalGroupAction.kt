/*
 * Shows an OptionalGroupDialog for one symbol, wrapped in a single-element list, and a group id.
 * It uses the activity's fragment manager with the tag "opt_group".
 */
package ct4.module.market.detail_h5

import ct4.module.market.common.dialog.OptionalGroupDialog

class ShowOptionalGroupAction(
    private val groupId: Long,
    private val symbolId: String,
    private val activity: H5MarketDetailsActivity,
) : () -> Unit {
    override fun invoke() {
        val optionalGroupDialog = OptionalGroupDialog(groupId, arrayListOf(symbolId))
        optionalGroupDialog.show(activity.supportFragmentManager, "opt_group")
    }
}
