/*
 * Function object that refreshes the first adapter with the activity's activeList.
 */
package ct4.module.mine.trade.main

class RefreshFirstListAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.refreshList(activity.firstAdapter, activity.activeList)
    }
}
