package ct4.module.login.accountinput.items

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.a_2
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.k_2
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.common.user.UserSession
import ct4.module.login.accountinput.ItemUseTypeAction
import ct4.module.login.accountinput.SendVerifyCodeAction
import ct4.module.login.databinding.LoginItemInputEmailBinding
import app.lib.ui.widget.input.InputTextWatcher

/**
 * This is the email page of the account input pager; type 101 with a stored email prefills it.
 */
class EmailVpItem(
    useTypeAction: ItemUseTypeAction,
    sendCodeAction: SendVerifyCodeAction,
    val type: Int
) : BaseVpItem(useTypeAction, sendCodeAction) {
    override fun createView(context: Context, parent: ViewGroup?, layoutInflater: LayoutInflater): ViewBinding {
        val binding = LoginItemInputEmailBinding.inflate(layoutInflater, parent, false)
        // orEmpty turns missing user info into "", so the prefill check below fails and the
        // editable path is taken.
        val email = UserSession.userInfo?.email.orEmpty()
        val emailDecrypt = UserSession.userInfo?.emailDecrypt.orEmpty()
        // Type 101 with a known email: prefill it and move on to the code input
        if (type == 101 && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailDecrypt)) {
            // Both steps are posted to the view queues, so they run later rather than during
            // inflation.
            binding.etEmail.post(k_2(binding, 2, email, emailDecrypt))
            binding.etCode.editText.post(a_2(binding, 7))
        } else {
            // Without a prefill, the code input starts disabled.
            binding.etCode.setEnable(false)
            binding.etEmail.editInputView.addTextChangedListener(InputTextWatcher(binding, 1))
        }
        // context must be a LifecycleOwner, or the cast throws; the observer follows that owner's
        // lifecycle and copies a posted email into this page.
        LiveEventBusCore.b.a.a("RESET_PASSWORD_EVENT").observe(context as LifecycleOwner, ItemEventObserver(binding, kind = 0)) //忘记密码the same email
        return binding
    }

    /**
     * Each getter casts, so it accepts only a binding made by createView.
     */
    override fun getBackupCodeInput(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).etBackupCode
    override fun getCodeInput(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).etCode
    override fun getPasswordInput(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).etPassword
    override fun findForgetView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).tvForgot
    override fun findSwitchUseTypeView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).tvChange
    override fun findCountdownView(binding: ViewBinding) = (binding as LoginItemInputEmailBinding).tvWarn
}
