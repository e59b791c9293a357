/*
 * Both requests read the last-used trade account and pass the user id and the account's ct4Token,
 * defaulting to empty, to the model inside launchDef, whose second block receives a thrown error.
 * A result counts only when it reports complete success and has data; otherwise its message, or
 * the error's message, goes to showFeedbackDialog.
 */
package ct4.module.trading.close

import ct4.common.entity.trading.TradeOrderCloseParam
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession

/**
 * Loads the detail of an open position and closes it, in full or in part, for the current trading
 * account.
 */
class ClosePositionPresenter : ClosePositionContract.Presenter() {

    private val model: ClosePositionContract.Model = ClosePositionModel()

    fun getOrderDetail(orderId: Long?) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        val accountId = account.platformAccountCode?.toLongOrNull() ?: return
        // No account, no numeric account code or no order id ends the call silently, with no
        // feedback to the view.
        if (orderId == null) return
        launchDef({
            val result = model.tradeOrderDetail(UserSession.getUserId(), account.ct4Token.orEmpty(), accountId, orderId)
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.showOrderDetail(data)
            } else {
                view?.showFeedbackDialog(result.message.orEmpty())
            }
        }, { e -> view?.showFeedbackDialog(e.message.orEmpty()) })
    }

    /** Closes [volume] lots of the position in [param]; with no volume, the one already in [param]. */
    fun closePosition(param: TradeOrderCloseParam, volume: Double?) {
        // E.g. volume 0.5 is written as "0.5"; null leaves whatever volume the screen already put
        // in param.
        if (volume != null) param.volume = volume.toString()
        tradeOrderClose(param)
    }

    fun tradeOrderClose(param: TradeOrderCloseParam) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        // A code that is not a number sets accountId to null, and the request is still sent.
        param.accountId = account.platformAccountCode?.toLongOrNull()
        // onPause2 before the request is paired with onAttach on both the result path and the
        // error path.
        view?.onPause2()
        launchDef({
            val result = model.tradeOrderClose(UserSession.getUserId(), account.ct4Token.orEmpty(), param)
            view?.onAttach()
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.onCloseSuccess(data)
            } else {
                view?.showFeedbackDialog(result.message.orEmpty())
            }
        }, { e ->
            view?.onAttach()
            view?.showFeedbackDialog(e.message.orEmpty())
        })
    }
}
