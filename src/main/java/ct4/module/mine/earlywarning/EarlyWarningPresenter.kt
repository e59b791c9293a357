/*
 * Loads alert pages through EarlyWarningModel and deletes the checked alerts, reporting each
 * result to the view.
 */
package ct4.module.mine.earlywarning

import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Price alerts of the user, 20 a page, and deleting them.
 */
class EarlyWarningPresenter : CT4BasePresenter<AuthenticationOpenView>() {

    private val model: Contract.IModel = EarlyWarningModel()

    /**
     * getEarlyWarningList takes its page as an argument and never updates this value.
     */
    var pageIndex = 1

    fun currentAccount(): TradeAccountInfoBean? = TradeAccountHelper.loadLastAccount()

    fun getEarlyWarningList(page: Int) {
        launchDef({
            val result = model.getEarlyWarningList(page)
            val data = result.data
            if (result.completeSuccess && data != null) {
                val list = data.pageDatas.orEmpty()
                if (page == 1) view?.onWarningsLoaded(list) else view?.appendWarnings(list)
                // A page shorter than PAGE_SIZE ends paging: 20 rows keep load-more on, and 7 rows
                // mark no more data.
                view?.finishRefresh(list.size < PAGE_SIZE)
            } else {
                // On failure paging stays open so the user can retry.
                view?.finishRefresh(false)
                view?.showError(result.message)
            }
        }, { e ->
            view?.finishRefresh(false)
            view?.showError(e.message)
        })
    }

    /** Deletes the alerts [ids]; [isAll] when they are all the alerts listed. */
    fun delEarlyWarning(ids: List<String>, isAll: Boolean) {
        // An empty selection sends no request.
        if (ids.isEmpty()) return
        // onPause2 and onAttach bracket the request, and both the success and the failure path
        // call onAttach.
        view?.onPause2()
        launchDef({
            val result = model.delEarlyWarning(ids)
            view?.onAttach()
            if (result.completeSuccess) view?.onDeleteResult(isAll) else view?.showToast(result.message)
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
