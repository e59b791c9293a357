package ct4.module.mine.trade.main

/**
 * refreshList of the third group (expired accounts).
 */
class RefreshThirdListAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.refreshList(activity.thirdAdapter, activity.closedList)
    }
}
