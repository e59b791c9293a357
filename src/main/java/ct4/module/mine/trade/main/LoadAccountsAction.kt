/*
 * Function object that reloads accounts through the activity presenter, passing null.
 */
package ct4.module.mine.trade.main

class LoadAccountsAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        activity.presenter.loadAccounts(null)
    }
}
