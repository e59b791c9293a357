package ct4.module.market.common.mvp

import android.content.Context
import aop.advice2.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.UpdateWatchlistParam

/**
 * Adds, removes and moves watchlist symbols, and creates groups, through
 * quotes/userOperate/modifyOptional and modifyOptionalGroup. A change that the server accepts is
 * reported to the view and, when postEvent is set, posted on WATCHLIST_CHANGE so the lists reload.
 */
class ModifyWatchlistPresenter : CT4BasePresenter<WatchlistUpdateView>() {

    private val model: ModifyWatchlistContract.IModel = ModifyWatchlistModel()

    private fun modify(
        type: Int,
        params: List<UpdateWatchlistParam>,
        postEvent: Boolean,
        onSuccess: () -> Unit
    ) {
        launchWithCatch({
            val result = model.modifyOptional(ModifyOptionalParam(type, params))
            if (result.completeSuccess) {
                onSuccess()
                if (postEvent) {
                    LiveEventBus.get<Any>("WATCHLIST_CHANGE").post(true)
                }
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.showToast(e.message)
        })
    }

    fun addOptional(param: UpdateWatchlistParam, postEvent: Boolean) {
        modify(TYPE_ADD, listOf(param), postEvent) { view?.onAddOptionalSuccess(param) }
    }

    fun addOptional(params: List<UpdateWatchlistParam>, postEvent: Boolean) {
        modify(TYPE_ADD, params, postEvent) { view?.onAddListSuccess(params.toMutableList()) }
    }

    /**
     * showResult reports the removal to the view; without it the symbol is removed silently.
     */
    fun removeOptional(param: UpdateWatchlistParam, postEvent: Boolean, showResult: Boolean) {
        modify(TYPE_REMOVE, listOf(param), postEvent) {
            if (showResult) view?.onRemoveOptionalSuccess(param)
        }
    }

    fun removeOptionalX(param: UpdateWatchlistParam, postEvent: Boolean) {
        removeOptional(param, postEvent, true)
    }

    fun removeOptional(params: List<UpdateWatchlistParam>, postEvent: Boolean) {
        modify(TYPE_REMOVE, params, postEvent) { view?.onRemoveListSuccess(params.toMutableList()) }
    }

    /**
     * Each param names the target group and, in oldGroupId, the group the symbol leaves.
     */
    fun moveOptional(params: List<UpdateWatchlistParam>, postEvent: Boolean) {
        modify(TYPE_MOVE, params, postEvent) { view?.onUpdateListSuccess(params.toMutableList()) }
    }

    /**
     * Adds the symbols to the "all" group (0).
     */
    fun requestAddWatch(symbolIds: List<String>) {
        symbolIds.forEach { addOptional(UpdateWatchlistParam(0L, it), true) }
    }

    /**
     * Removes the symbols from every group (group 0).
     */
    fun requestCancelWatch(symbolIds: List<String>) {
        symbolIds.forEach { removeOptional(UpdateWatchlistParam(0L, it), true, true) }
    }

    fun createGroup(groupName: String) {
        launchWithCatch({
            val result = model.createGroup(groupName)
            val group = result.bodyMessage
            if (result.completeSuccess && group != null) {
                view?.onGroupCreated(group)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.showToast(e.message)
        })
    }

    /**
     * True the first time only: moving symbols between groups cancels them in the old group, and
     * the user is told so once.
     */
    fun showCanceledChangeGuide(): Boolean {
        val sp = AppUtils.getApplication().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
        if (sp.getBoolean(KEY_CANCELED_CHANGE_GUIDE, false)) return false
        sp.edit().putBoolean(KEY_CANCELED_CHANGE_GUIDE, true).apply()
        return true
    }

    companion object {
        const val TYPE_ADD = 0
        const val TYPE_REMOVE = 1
        const val TYPE_MOVE = 2
        private const val KEY_CANCELED_CHANGE_GUIDE = "watchlist_canceled_change_guide"
    }
}
