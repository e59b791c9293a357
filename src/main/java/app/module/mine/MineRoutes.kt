/*
 * Navigation helpers for the mine tab. Most build a RouteBuilder for a route key and navigate. The
 * money pages instead go through AppUtils with the account number of the last saved trading
 * account.
 */
package app.module.mine

import android.content.Context
import aop.advice2.AppUtils
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper

/**
 * Screens opened from the mine tab.
 */
object MineRoutes {

    fun startAddTradeAccount(context: Context) {
        RouteBuilder("MINE_ACCOUNT_ADD_ACTIVITY").navigate()
    }

    fun startMessageCenter(context: Context) {
        RouteBuilder("MINE_MESSAGE_CENTER_ACTIVITY").navigate()
    }

    /** The price-alert centre. */
    fun startNoticeActivity(context: Context) {
        RouteBuilder("MINE_WARN_CENTER_ACTIVITY").navigate()
    }

    /** [type] goes to the login screen as common_type_key (1: the password must be changed). */
    fun startLogin(context: Context, type: Int) {
        // The login screen reads the type under "common_type_key".
        RouteBuilder("LOGIN_ACTIVITY").apply { extras.putInt("common_type_key", type) }.navigate()
    }

    fun startProfileSetting(context: Context) {
        RouteBuilder("MINE_PERSONAL_DATA_ACTIVITY").navigate()
    }

    fun startFollowList(context: Context) {
        RouteBuilder("NEWS_ACTIVITY_FOLLOW_LIST").navigate()
    }

    /** [type] 0 deposit, 1 withdrawal, for the current account. */
    fun startNeedAuth(context: Context, type: Int) {
        // With no saved account, or no account number, nothing opens and the caller gets no
        // signal.
        val accountNum = TradeAccountHelper.loadLastAccount()?.accountNum ?: return
        // Any type other than 0 opens the withdrawal page.
        if (type == 0) AppUtils.openDepositPage(accountNum) else AppUtils.openWithdrawalPage(accountNum)
    }

    fun startTransfer(context: Context) {
        // Like the deposit path, nothing opens without a saved account number.
        val accountNum = TradeAccountHelper.loadLastAccount()?.accountNum ?: return
        AppUtils.openTransferPage(accountNum)
    }

    fun startAccountPrivacy(context: Context) {
        RouteBuilder("MINE_ASSET_PRIVACY_PROTECTION_ACTIVITY").navigate()
    }
}
