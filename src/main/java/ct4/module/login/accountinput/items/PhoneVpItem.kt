/*
 * Builds the phone tab of the account input pager and hands BaseVpItem its views through the find
 * hooks. With type 101 and a stored phone, prefill work is posted to the phone field and the code
 * input as s_2 and TaskRunnable runnables. Otherwise the code input starts disabled,
 * PhoneTextWatcher tracks the number, and country picks go to the tag bean. In both cases a
 * ChangeObserver listens on RESET_PASSWORD_EVENT.
 */
package ct4.module.login.accountinput.items

import com.jeremyliao.liveeventbus.LiveEventBus

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.drm.s_2
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import app.task.TaskRunnable
import ct4.common.user.UserSession
import ct4.lib.ui.widget.CT4TextView
import ct4.module.login.accountinput.ItemUseTypeAction
import ct4.module.login.accountinput.SendVerifyCodeAction
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginItemInputPhoneBinding
import app.lib.ui.widget.input.ChangeObserver
import app.lib.ui.widget.input.InputView
import app.lib.ui.widget.input.PasswordInputView
import app.lib.ui.widget.input.VerificationCodeEditText

class PhoneVpItem(
    useTypeFunction: ItemUseTypeAction,
    sendCodeFunction: SendVerifyCodeAction,
    val type: Int
) : BaseVpItem<ViewBinding>((useTypeFunction), sendCodeFunction) {
    override fun createView(context: Context, parent: ViewGroup?, layoutInflater: LayoutInflater): ViewBinding {
        val binding = LoginItemInputPhoneBinding.inflate(layoutInflater, parent, false)
        val phone = UserSession.userInfo?.phone.orEmpty()
        val phoneDecrypt = UserSession.userInfo?.getPhoneDecrypt().orEmpty()
        // As in the email item, both the stored and the decrypted phone must be non-empty to take
        // the prefill path.
        if (type == 101 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneDecrypt)) {
            binding.etPhone.post(s_2(binding, 2, phone, phoneDecrypt))
            binding.etCode.editText.post(TaskRunnable(binding, 8))
        } else {
            // Disabled here and re-enabled by PhoneTextWatcher once the number is not blank.
            binding.etCode.setEnable(false)
            binding.etPhone.editInputView.addTextChangedListener(PhoneTextWatcher(binding))
            // The chosen country is stored only when the root carries an AccountInputBean tag.
            binding.etPhone.setOnChangeCountryListener {
                (binding.root.tag as AccountInputBean?)?.userInputInfo?.countryBean = it
            }
        }
        // context must be a LifecycleOwner or the cast throws; the observer is bound to that
        // owner's lifecycle.
        LiveEventBus.get<Any?>("RESET_PASSWORD_EVENT").observe(context as LifecycleOwner, ChangeObserver(binding, 1))
        return binding
    }

    override fun findInputView(binding: ViewBinding): InputView {
        // The backup code field, not etPhone, is returned as the generic input view.
        return (binding as LoginItemInputPhoneBinding).etBackupCode
    }

    override fun findVerificationCodeView(binding: ViewBinding): VerificationCodeEditText {
        return (binding as LoginItemInputPhoneBinding).etCode
    }

    override fun findPasswordView(binding: ViewBinding): PasswordInputView {
        return (binding as LoginItemInputPhoneBinding).etPassword
    }

    override fun findForgetView(binding: ViewBinding): CT4TextView {
        return (binding as LoginItemInputPhoneBinding).tvForgot
    }

    override fun findSwitchUseTypeView(binding: ViewBinding): CT4TextView {
        return (binding as LoginItemInputPhoneBinding).tvChange
    }

    override fun findCountdownView(binding: ViewBinding): CT4TextView {
        return (binding as LoginItemInputPhoneBinding).tvWarn
    }
}
