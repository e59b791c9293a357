package ct4.module.mine.setting.changePassword

import ct4.lib.ui.mvp.CT4BasePresenter
import errors.DataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Presenter of the change-password screen: it holds the model and runs its requests.
 */
class ChangeLoginPwdPresenter : CT4BasePresenter<ChangeLoginPwdView>() {

    val model = ChangeLoginPwdModel()

    /** Runs [block] in the presenter's scope; a thrown error goes to [onError]. */
    fun launch(block: suspend CoroutineScope.() -> Unit, onError: suspend CoroutineScope.(DataException) -> Unit): Job =
        launchWithCatch(block, onError)
}
