package ct4.module.mine.setting.bindphone

import android.view.View
import app.module.mine.R

/**
 * "Confirm" on the bind phone screen: checks the phone and the code, then binds the phone.
 */
class AuthenticationOpenView(private val activity: BindPhoneActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = activity.binding
        val error = activity.getPhoneErrorMsg()
        if (error.isNotEmpty()) {
            activity.showToast(error)
            return
        }
        val code = binding.etVerificationCode.editText.text?.toString()?.trim().orEmpty()
        if (code.isEmpty()) {
            activity.showToast(R.string.login_code_required)
            return
        }
        val country = binding.etPhone.selectedCountry ?: return
        activity.presenter.v2pModifyUserPhone(country, binding.etPhone.phone, code)
    }
}
