/*
 * Builds the email tab of the account input pager from the inflated layout and hands BaseVpItem
 * its views through the find hooks. With type 101 and a stored email, the field is filled and
 * locked, and the keyboard opens on the code input. Otherwise the code input stays disabled while
 * the email text is watched. In both cases the view also listens on RESET_PASSWORD_EVENT, so a
 * kind-0 ItemEventObserver can copy a reset bean's email into it.
 */
package ct4.module.login.accountinput.items

import com.jeremyliao.liveeventbus.LiveEventBus

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.common.user.UserSession
import ct4.module.login.accountinput.ItemUseTypeAction
import ct4.module.login.accountinput.SendVerifyCodeAction
import ct4.module.login.databinding.LoginItemInputEmailBinding
import app.lib.ui.widget.input.InputTextWatcher
import keyboard.KeyboardUtils
import ct4.module.login.accountinput.bean.AccountInputBean

class EmailVpItem(
    useTypeAction: ItemUseTypeAction,
    sendCodeAction: SendVerifyCodeAction,
    val type: Int
) : BaseVpItem<ViewBinding>(useTypeAction, sendCodeAction) {
    override fun createView(context: Context, parent: ViewGroup?, layoutInflater: LayoutInflater): ViewBinding {
        val binding = LoginItemInputEmailBinding.inflate(layoutInflater, parent, false)
        val email = UserSession.userInfo?.email.orEmpty()
        // Both the stored and the decrypted email must be non-empty for the prefill path, but only
        // the decrypted value is shown and stored.
        val emailDecrypt = UserSession.userInfo?.getEmailDecrypt().orEmpty()
        // Type 101 with a known email: prefill it and move on to the code input
        if (type == 101 && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailDecrypt)) {
            // The tag is read inside the posted block, so a bean set on the root after createView
            // returns is still updated.
            binding.etEmail.post {
                (binding.root.tag as AccountInputBean?)?.userInputInfo?.email = emailDecrypt
                binding.etEmail.editInputView.setText(emailDecrypt)
                binding.etEmail.isEnabled = false
            }
            binding.etCode.editText.post { KeyboardUtils.showSoftInput(binding.etCode.editText) }
        } else {
            binding.etCode.setEnable(false)
            binding.etEmail.editInputView.addTextChangedListener(InputTextWatcher(binding, 1))
        }
        // The cast requires context to be a LifecycleOwner, otherwise it throws; the observer
        // follows that owner's lifecycle.
        LiveEventBus.get<Any?>("RESET_PASSWORD_EVENT").observe(context as LifecycleOwner, ItemEventObserver(binding, kind = 0)) //忘记密码the same email
        return binding
    }

    /**
     * The backup code field, not etEmail, is returned as the generic input view.
     */
    override fun findInputView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).etBackupCode
    override fun findVerificationCodeView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).etCode
    override fun findPasswordView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).etPassword
    override fun findForgetView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).tvForgot
    override fun findSwitchUseTypeView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).tvChange
    override fun findCountdownView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).tvWarn
}
