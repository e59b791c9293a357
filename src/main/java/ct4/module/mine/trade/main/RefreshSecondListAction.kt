/*
 * Function object that refreshes the second adapter with the activity's inactiveList.
 */
package ct4.module.mine.trade.main

class RefreshSecondListAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.refreshList(activity.secondAdapter, activity.inactiveList)
    }
}
