package ct4.module.login.selector

import ct4.common.utils.ToastUtils

internal suspend fun SelectorPresenter.fetchCountryList() {
    val response = model.p2mGetList()
    if (response.isSuccess) {
        // A successful response with null data or a null area list leaves the view unchanged.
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
