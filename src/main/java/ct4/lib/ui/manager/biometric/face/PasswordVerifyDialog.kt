/*
 * A centred XPopup that asks for the account password. onCreate binds its layout, adds a text
 * watcher and wires three click listeners that each receive the popup; showPopup shows it with
 * outside taps disabled. The static onVerifyClick reads the typed password, builds a login request
 * for the stored account and runs it in the lifecycle scope of the popup's context. On success the
 * popup closes and then listener runs; on failure a toast shows the server's message or a default
 * error.
 */
package ct4.lib.ui.manager.biometric.face

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.click.ClickHandler
import app.click.ViewClickDispatcher
import app.ui.click.ClickDispatcher2
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import ct4.common.param.UserLoginParam
import ct4.common.user.UserSession
import com.galvenia.common.utils.crypto.AesUtils
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogPasswordVerifyBinding
import ct4.module.login.login.LoginModel
import kotlinx.coroutines.launch

/**
 * Asks for the login password in place of biometric verification; [listener] runs once the
 * password is accepted by the server.
 */
class PasswordVerifyDialog(
    context: Context,
    private val listener: () -> Unit
) : CenterPopupView(context) {

    /**
     * Bound in onCreate, which XPopup runs when the popup is first shown; onVerifyClick reads
     * etPassword through it.
     */
    lateinit var binding: CommonDialogPasswordVerifyBinding

    override fun getImplLayoutId(): Int = R.layout.common_dialog_password_verify

    override fun onCreate() {
        super.onCreate()
        // popupImplView is the view inflated from getImplLayoutId, so the binding class must match
        // that layout.
        binding = CommonDialogPasswordVerifyBinding.bind(popupImplView)
        binding.etPassword.addTextChangedListener(PasswordInputWatcher(this))
        binding.ivClear.setOnClickListener(ViewClickDispatcher(this, 9))
        binding.ivClose.setOnClickListener(ClickDispatcher2(this, 12))
        binding.tvConfirm.setOnClickListener(ClickHandler(this, 10))
    }

    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    companion object {
        /**
         * Checks the typed password by logging in again with the current account.
         */
        @JvmStatic
        fun onVerifyClick(dialog: PasswordVerifyDialog) {
            val password = dialog.binding.etPassword.text?.toString().orEmpty()
            // Whitespace-only input is rejected, but a non-blank password is sent untrimmed.
            if (password.isBlank()) {
                ToastUtils.show(dialog.context.getString(R.string.common_input_password))
                return
            }
            val info = UserSession.loadCurrentUser()?.userInfo
            val email = info?.getEmailDecrypt().orEmpty()
            // An account with no stored email counts as a phone account. A phone-only user gets
            // type 2, the area code and the decrypted phone as account, while an email user gets
            // type 1, country code 0 and a null phone.
            val isPhone = email.isBlank()
            val phone = info?.getPhoneDecrypt().orEmpty()
            val param = UserLoginParam(
                countryCode = if (isPhone) info?.phoneArea?.toLongOrNull() ?: 0L else 0L,
                email = if (isPhone) null else email,
                password = AesUtils.encrypt(password),
                phone = if (isPhone) info?.phone else null,
                account = if (isPhone) phone else email,
                type = if (isPhone) 2 else 1
            )
            // When the context is not a LifecycleOwner, no request is made and no message is
            // shown.
            val owner = dialog.context as? LifecycleOwner ?: return
            owner.lifecycleScope.launch {
                // Any exception thrown by the login call becomes null, which leads to the default
                // error toast.
                val result = runCatching { LoginModel().p2mLoginUser(param) }.getOrNull()
                // Only a result with completeSuccess counts; any other result shows its own
                // message.
                if (result != null && result.completeSuccess) {
                    dialog.dismiss()
                    dialog.listener.invoke()
                } else {
                    ToastUtils.show(result?.message ?: dialog.context.getString(R.string.common_password_error))
                }
            }
        }
    }
}
