/*
 * Loads one symbol's snapshot through SnapshotModelImpl and passes the outcome to the view.
 * Loading is shown before launch and hidden in its final callback.
 */
package ct4.module.market.details

import ct4.common.entity.market.StockParam
import ct4.common.model.SnapshotModelImpl

class MarketDetailsPresenter : Contract.IPresenter() {

    private val model by lazy {
        SnapshotModelImpl()
    }

    fun getSnapshots(marketId: Int, symbol: String) {
        // Each view call uses ?., so nothing is shown when no view is attached.
        view?.showLoading()
        // request, error handler, and a final step that always hides the loading state
        launch({
            val result = model.getSnapshot(StockParam(marketId, symbol))
            val bodyMessage = result.bodyMessage
            // Both checks are required; a success flag with a null body is reported as a toast.
            if (result.completeSuccess && bodyMessage != null) {
                view?.showSnapshot(bodyMessage)
            } else {
                view?.showToast(result.message)
            }
        }, {
            view?.showError(it.message)
        }, {
            view?.hideLoading()
        })
    }
}
