package ct4.lib.ui.ui_helper

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.module.mine.MineModel
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.dialog.AddWayDialog
import ct4.module.mine.trade.bean.TradeAccountListParam
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs an action that needs a trading account. With a saved account it runs at once; otherwise
 * the user's accounts are loaded (between [before] and [after]) and the first one is taken; with
 * none the dialog for adding an account opens instead.
 */
object AccountHelper {

    @JvmStatic
    fun checkTradeAccount(
        context: Context,
        owner: LifecycleOwner,
        before: () -> Unit,
        after: () -> Unit,
        onReady: () -> Unit
    ) = checkTradeAccount(context, owner.lifecycleScope, before, after, onReady)

    @JvmStatic
    fun checkTradeAccount(
        context: Context,
        scope: CoroutineScope,
        before: () -> Unit,
        after: () -> Unit,
        onReady: () -> Unit
    ) {
        if (!TradeAccountHelper.loadLastAccount()?.platformAccountCode.isNullOrBlank()) {
            onReady()
            return
        }
        before()
        scope.launch {
            val result = runCatching {
                MineModel().getAccountList(TradeAccountListParam(1, 20)).data?.pageDatas
                    ?.firstOrNull { !it.platformAccountCode.isNullOrBlank() }
            }
            after()
            result.exceptionOrNull()?.let { if (it is CancellationException) throw it else return@launch }
            val account = result.getOrNull()
            if (account != null) {
                TradeAccountHelper.saveAccount(account)
                onReady()
            } else {
                AddWayDialog(context).show()
            }
        }
    }

    @JvmStatic
    fun checkAccount(
        context: Context,
        scope: CoroutineScope,
        before: () -> Unit,
        after: () -> Unit,
        onReady: () -> Unit
    ) = checkTradeAccount(context, scope, before, after, onReady)

    /** Opens the price alert screen through [onReady] once a trading account is known. */
    @JvmStatic
    fun addAlarm(
        context: Context,
        scope: CoroutineScope,
        before: () -> Unit,
        after: () -> Unit,
        onReady: () -> Unit
    ) = checkTradeAccount(context, scope, before, after, onReady)
}
