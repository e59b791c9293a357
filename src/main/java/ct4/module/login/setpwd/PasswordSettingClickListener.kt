/*
 * Checks the two password fields when the user taps, then encrypts the new password and submits it
 * with the request parameters stored in the activity's intent extras. The activity supplies the
 * presenter and the view binding, and the input fields supply their own error messages. Every
 * outcome is reported through the presenter's view: a field error, a toast, or
 * onPasswordSetSuccess.
 */
package ct4.module.login.setpwd

import android.os.Build
import android.os.Bundle
import android.view.View
import ct4.common.param.ModifyPwdParam
import com.galvenia.common.utils.crypto.AesUtils
import ct4.module.login.R
import ct4.module.login.databinding.LoginActivityPasswordSettingBinding
import keyboard.KeyboardUtils
import resource.getContextString

class PasswordSettingClickListener(private val activity: PasswordSettingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val m = activity.presenter.value
        val vdbPS = activity.binding as LoginActivityPasswordSettingBinding
        val password = vdbPS.etPassword.password
        val password2 = vdbPS.etPasswordConfirm.password

        val pwdError = vdbPS.etPassword.getErrorMsg()
        val pwdError2 = vdbPS.etPasswordConfirm.getErrorMsg()
        val extras: Bundle? = activity.intent?.extras
        // This is 0 when there are no extras or no key. ThirdBindActivity.showModifyPwd passes 1,
        // which skips every check on the confirm field.
        val launchMode = extras?.getInt("common_tag_key", 0) ?: 0

        // The first field's error takes priority. For example, with launchMode 0 and both fields
        // invalid, both messages are passed to showPasswordError in turn and no request is sent.
        if (!pwdError.isNullOrBlank()) {
            //tag 为 1 时只校验新密码
            m.view?.showPasswordError(pwdError, true)
            if (launchMode != 1 && !pwdError2.isNullOrBlank()) {
                m.view?.showPasswordError(pwdError2, true)
            }
        } else if (password != password2 && launchMode != 1) {
            m.view?.showPasswordError(getContextString(R.string.login_password_same_tip), true)
        } else {
            m.view?.showPasswordError(null, false)
            m.view?.onPause2()

            //编码密码后发送网络请求
            m.launchWithCatch({
                // Both branches give null when extras are absent. Below API 33, the safe cast also
                // gives null for a missing or wrong-typed "inputParams". A null rParam sends no
                // request and only calls onAttach.
                val rParam = when {
                    extras == null -> null
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> ModifyPwdParamReader.getInputParams(extras)
                    else -> extras.getSerializable("inputParams") as? ModifyPwdParam
                }
                if (rParam != null) {
                    // The plain text from the first field is encrypted and written into the
                    // parameter object read from the extras, replacing its password before the
                    // request.
                    val pwdCrypt = AesUtils.encrypt(password)
                    rParam.password = pwdCrypt
                    val resultModel = m.model.p2mSetPassword(rParam)
                    // onAttach is called on every exit after onPause2: success, server failure,
                    // null parameters and the error block.
                    m.view?.onAttach()
                    if (resultModel.completeSuccess) {
                        m.view?.onPasswordSetSuccess()
                    } else {
                        m.view?.showToast(resultModel.message)
                    }
                } else {
                    m.view?.onAttach()
                }
            }, {
                m.view?.onAttach()
                m.view?.showToast(it.message)
            })
        }

        // Both keyboards are hidden after whichever branch ran, including the error branches.
        KeyboardUtils.hide(vdbPS.etPassword)
        KeyboardUtils.hide(vdbPS.etPasswordConfirm)
    }
}
