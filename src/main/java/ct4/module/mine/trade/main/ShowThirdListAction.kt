package ct4.module.mine.trade.main

/**
 * toggleList of the third group (expired accounts).
 */
class ShowThirdListAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleList(activity.thirdAdapter, activity.closedList)
    }
}
