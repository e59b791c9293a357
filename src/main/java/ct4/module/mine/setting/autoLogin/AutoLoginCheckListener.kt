/*
 * Reacts to the auto-login switch by showing or hiding the verification options. Turning it off
 * stores type -1, after a biometric check when the cached type is 0. Turning it on from -1 stores
 * -2.
 */
package ct4.module.mine.setting.autoLogin

import android.view.View
import android.widget.CompoundButton
import ct4.lib.ui.manager.biometric.BiometricDispatcher

class AutoLoginCheckListener(private val activity: AutoLoginActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.binding.radioGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
        activity.binding.tvVerifyWay.visibility = if (isChecked) View.VISIBLE else View.GONE
        if (!isChecked) {
            // Leaving the biometric mode has to be confirmed by a biometric check first
            if (activity.loginSetting != null && activity.loginSetting!!.type == 0) {
                BiometricDispatcher.launch(
                    activity,
                    0,
                    AutoLoginBiometricCallback(activity, -1)
                )
            } else {
                // This branch is also taken when loginSetting is null; the value is saved, but
                // there is no cached setting to update.
                activity.presenter.insertSetting(-1)
                activity.loginSetting?.type = -1
            }
        }
        // Only a switch-on from type -1 writes. When onFailure re-checks the switch, the type is
        // still 0, so the change passes through here without saving.
        if (isChecked && activity.loginSetting != null && activity.loginSetting!!.type == -1) {
            activity.presenter.insertSetting(-2)
            activity.binding.systemRadio1.isChecked = true
        }
    }
}
