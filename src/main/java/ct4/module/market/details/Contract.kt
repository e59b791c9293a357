package ct4.module.market.details

import ct4.lib.ui.mvp.CT4BasePresenter
import errors.DataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface Contract {

    /**
     * The detail page's presenter: launch runs a request with its error and final steps.
     */
    abstract class IPresenter : CT4BasePresenter<MarketDetailsView>() {
        fun launch(
            block: suspend CoroutineScope.() -> Unit,
            catchBlock: suspend CoroutineScope.(DataException) -> Unit,
            finallyBlock: suspend CoroutineScope.() -> Unit
        ): Job = launchWithFinally(block, catchBlock, finallyBlock)
    }
}
