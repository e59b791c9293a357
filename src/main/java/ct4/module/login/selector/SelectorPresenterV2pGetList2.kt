package ct4.module.login.selector

import ct4.common.utils.ToastUtils
import errors.DataException

/**
 * Shows the exception message as a toast, then puts the view into its error state.
 */
internal suspend fun SelectorPresenter.onGetCountryListError(e: DataException) {
    ToastUtils.show(e.message)
    view?.showLoadError()
}
