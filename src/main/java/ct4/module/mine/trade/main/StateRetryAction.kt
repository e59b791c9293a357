package ct4.module.mine.trade.main

/**
 * Retry of the account list's error state: loads the accounts again.
 */
class StateRetryAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.presenter.loadAccounts(null)
    }
}
