/*
 * Validates the change-password form on click and, only when every check passes, sends the
 * encrypted old and new passwords to the presenter.
 */
package ct4.module.mine.trade.password

import android.view.View

import ct4.common.utils.PasswordChecker
import com.galvenia.common.utils.crypto.AesUtils
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityChangePasswordBinding

// 确认修改密码
class ConfirmPasswordClickListener(
    private val activity: ChangePasswordActivity
) : View.OnClickListener {
    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: old password
     * empty, new empty, confirmation empty, mismatch, then rule failure.
     */
    override fun onClick(v: View?) {
        (activity.binding as MineActivityChangePasswordBinding).apply {
            // Inputs are trimmed, so whitespace-only input counts as empty and "abc " matches
            // "abc".
            val oldPwd = editOldPassword.text.toString().trim()
            if (oldPwd.isEmpty()) {
                activity.showToast(R.string.login_enter_password)

            } else {
                val newPwd1 = editNewPassword.text.toString().trim()
                val newPwd2 = editConfirmPassword.text.toString().trim()

                if (newPwd1.isEmpty()) {
                    activity.showToast(R.string.trade_account_new_psw)

                } else if (newPwd2.isEmpty()) {
                    activity.showToast(R.string.trade_account_new_psw_again)

                } else {
                    if (newPwd1 != newPwd2) {
                        activity.showToast(R.string.trade_account_twice_psw_discrepancy)

                    } else {
                        val valid = PasswordChecker.check(newPwd2)
                        // All four rules must hold, the same ones the input watcher colours;
                        // checking newPwd2 is equivalent because it equals newPwd1 here.
                        if (valid.hasRule1 && valid.hasRule2 && valid.hasRule3 && valid.hasRule4) {
                            val presenter = activity.presenter
                            // Both passwords are encrypted by AesUtils before leaving the screen.
                            presenter.changePassword(
                                accountId = activity.accountId,
                                newPsw = AesUtils.encrypt(newPwd1),
                                oldPsw = AesUtils.encrypt(oldPwd),
                                isAuto = activity.mode == 1
                            )
                        } else {
                            activity.showToast(R.string.trade_account_psw_format_error)
                        }
                    }
                }
            }
        }
    }
}
