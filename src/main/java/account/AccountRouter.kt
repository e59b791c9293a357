package account

import ct4.common.simpleRouter.RouteBuilder

/** Opens the trading account screens. */
object AccountRouter {

    /** The details of the trading account [accountNum]. */
    @JvmStatic
    fun openAccountDetail(accountNum: Long) {
        RouteBuilder("MINE_TRADING_ACCOUNT_DETAIL_ACTIVITY").apply {
            extras.putString("common_id_key", accountNum.toString())
        }.navigate()
    }
}
