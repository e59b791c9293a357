package ct4.common.entity.account

import androidx.annotation.Keep

/** Asks the server to reconnect a trade account (by its platform account code) to its platform. */
@Keep
data class TradeAccountReconnectParam(val accountId: Long)
