package ct4.module.login.selector

import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Loads the area-code list for the picker.
 */
class SelectorPresenter : CT4BasePresenter<SelectorView>() {

    val model: SelectorContract.Model = SelectorModel()

    fun v2pGetList() {
        launchDef({ fetchCountryList() }, { e -> onGetCountryListError(e) })
    }
}
