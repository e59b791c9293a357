/*
 * A callable action that makes the detail activity reconnect its account.
 */
package ct4.module.mine.trade.details

class DetailOpenAction(private val activity: AccountDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.reconnectAccount()
    }
}
