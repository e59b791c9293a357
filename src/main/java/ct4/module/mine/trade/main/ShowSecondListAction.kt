/*
 * Function object that toggles the second adapter with the activity's inactiveList.
 */
package ct4.module.mine.trade.main

class ShowSecondListAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleList(activity.secondAdapter, activity.inactiveList)
    }
}
