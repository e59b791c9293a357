/*
 * Function object that toggles the first adapter with the activity's activeList.
 */
package ct4.module.mine.trade.main

class ShowFirstListAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleList(activity.firstAdapter, activity.activeList)
    }
}
