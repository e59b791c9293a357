/*
 * Toasts a failed deletion's exception message when a view is attached.
 */
package ct4.module.trading.detail

import errors.DataException

internal fun OrderDetailPresenter.onDeleteError(e: DataException) = view?.run {
    showToast(e.message)
}
