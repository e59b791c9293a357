/*
 * Idle handler that asks the presenter to reconnect the last used trade account once the message
 * queue has no pending work.
 */
package app.module.mine

import android.os.MessageQueue
import ct4.common.user.TradeAccountHelper

class ReconnectIdleHandler(private val presenter: MinePresenter) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        TradeAccountHelper.loadLastAccount()?.platformAccountCode?.toLongOrNull()?.let {
            presenter.accountReconnect(it)
        }
        // Returning false removes this handler after its first run, so the reconnect happens once
        // per registration. A missing account, or a code that is not a number, skips it.
        return false
    }
}
