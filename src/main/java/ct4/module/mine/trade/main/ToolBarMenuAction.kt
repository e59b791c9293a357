package ct4.module.mine.trade.main

import ct4.common.simpleRouter.RouteBuilder

/**
 * Tool bar "add": opens the screen that connects another trade account.
 */
class ToolBarMenuAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        RouteBuilder("MINE_ACCOUNT_ADD_ACTIVITY").navigate()
    }
}
