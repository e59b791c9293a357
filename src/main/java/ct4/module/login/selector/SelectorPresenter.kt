/*
 * Fetches the selectable areas through the model and hands their list to the view; a failed reply
 * or a thrown error shows its message as a toast and puts the view in its load-error state.
 */
package ct4.module.login.selector

import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BasePresenter
import errors.DataException

/**
 * Loads the area-code list for the picker.
 */
class SelectorPresenter : CT4BasePresenter<SelectorView>() {

    val model: SelectorContract.Model = SelectorModel()

    fun v2pGetList() {
        launchDef({ fetchCountryList() }, { e -> onGetCountryListError(e) })
    }

    private suspend fun fetchCountryList() {
        val response = model.p2mGetList()
        if (response.isSuccess) {
            // A successful reply with no data or no area list leaves the view as it is, with
            // neither a list nor the error state.
            response.data?.apply {
                getAreaList()?.also {
                    view?.showCountryList(it)
                }
            }
        } else {
            ToastUtils.show(response.message)
            view?.showLoadError()
        }
    }

    private fun onGetCountryListError(e: DataException) {
        ToastUtils.show(e.message)
        view?.showLoadError()
    }
}
