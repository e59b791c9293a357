package account

import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper

/** Makes a trading account the one the app trades with. */
object AccountSelectUtil {

    /**
     * Selects the account [accountNum]: nothing to do when it is the current account already,
     * else the account list opens with it, where it is switched to.
     */
    @JvmStatic
    fun select(accountNum: Long) {
        if (TradeAccountHelper.getCurrentAccount()?.accountNum == accountNum) return
        RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY").apply {
            extras.putString("common_id_key", accountNum.toString())
        }.navigate()
    }
}
