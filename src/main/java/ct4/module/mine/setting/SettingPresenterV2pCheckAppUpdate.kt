/*
 * Presenter extension that asks the model for update info and tells the view whether a body came
 * back; the helper toasts errors.
 */
package ct4.module.mine.setting

import ct4.common.utils.ToastUtils
import errors.DataException

internal suspend fun SettingPresenter.runV2pCheckAppUpdate() {
    val v2pResponse = settingModel.p2mCheckAppUpdate()
    // A failed response returns silently, so the view gets no callback.
    if (!v2pResponse.completeSuccess) return
    val hasUpdate = v2pResponse.bodyMessage != null
    view?.onAppUpdateChecked(hasUpdate)
}

internal fun v2pCheckAppUpdateError(e: DataException) {
    ToastUtils.show(e.message)
}
