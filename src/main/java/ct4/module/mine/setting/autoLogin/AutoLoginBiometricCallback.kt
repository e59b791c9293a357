/*
 * Handles the result of the biometric check that guards turning the switch off. Success stores the
 * given type and copies it into loginSetting, failure re-checks the switch and systemRadio2, and
 * finishing does nothing.
 */
package ct4.module.mine.setting.autoLogin

import ct4.lib.ui.manager.biometric.BiometricResultListener

class AutoLoginBiometricCallback(
    private val activity: AutoLoginActivity,
    private val type: Int,
) : BiometricResultListener {

    override fun onFinished() {}

    override fun onFailure() {
        activity.binding.autoLogin.switchView.isChecked = true
        activity.binding.systemRadio2.isChecked = true
    }

    override fun onSuccess() {
        activity.presenter.insertSetting(type)
        activity.loginSetting?.apply {
            this.type = this@AutoLoginBiometricCallback.type
        }
    }
}
