package ct4.module.mine.trade.main

/**
 * Marks the account with [platformAccountCode] as failed and sends the user to re-enter its
 * password.
 */
class PasswordErrorAction(
    private val activity: AccountManagementActivity,
    private val platformAccountCode: String
) : Runnable {
    override fun run() {
        val account = (activity.activeList + activity.inactiveList + activity.closedList)
            .firstOrNull { it.itemType == 0 && it.platformAccountCode == platformAccountCode } ?: return
        account.connectionStatus = 2
        activity.showAccountStatus(account, true)
    }
}
