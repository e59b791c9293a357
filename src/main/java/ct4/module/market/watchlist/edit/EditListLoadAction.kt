package ct4.module.market.watchlist.edit

class EditListLoadAction(
    private val activity: EditListActivity,
) : () -> Unit {
  override fun invoke() {
    EditListActivity.bindingOf(activity).stateLayout.showState(2)
    // With no group set, the load is requested with group id -1.
    activity.presenter.loadData(activity.group?.groupId ?: -1L, 1)
  }
}
