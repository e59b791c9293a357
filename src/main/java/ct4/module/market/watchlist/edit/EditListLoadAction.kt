/*
 * Switches the list to its loading state, then has the presenter load page 1 of the group, or of
 * -1 when there is none.
 */
package ct4.module.market.watchlist.edit

import ct4.lib.ui.widget.statelayout.StateLayout

class EditListLoadAction(
    private val activity: EditListActivity,
) : () -> Unit {
  override fun invoke() {
    EditListActivity.bindingOf(activity).stateLayout.showState(StateLayout.LOADING)
    activity.presenter.loadData(activity.group?.groupId ?: -1L, 1)
  }
}
