/*
 * Handles a logout tap: the presenter's launchWithCatch runs the model's logOut, then either
 * toasts the failure message or calls the view's onLogOut. A thrown error has its message toasted
 * instead.
 */
package ct4.module.mine.setting

import android.view.View
import ct4.common.utils.ToastUtils

class LogOutClickListener(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val presenter =
            activity.presenterDelegate.value
        presenter.launchWithCatch({
            val model = presenter.settingModel.logOut()
            if (!model.completeSuccess) {
                ToastUtils.show(model.message)
            } else {
                presenter.view?.onLogOut()
            }
            // This runs after the failure toast, so this subcode still reaches onLogOut when
            // completeSuccess is false.
            if ("BA00D01" == model.subCode) { // 该子码也回调 onLogOut
                presenter.view?.onLogOut()
            }
        }, {
            ToastUtils.show(it.message)
        })
    }
}
