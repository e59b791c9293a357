/*
 * Both actions first ask the email field's getErrorMsg whether the typed address can be used. Then
 * they encrypt the address with AesUtils and call AccountApi inside lifecycleScope, so a request
 * still running when the activity is destroyed is cancelled with it. sendCode stops the code
 * field's countdown on every path where no code goes out, while bindEmail wraps its request
 * between onPause2 and onAttach.
 */
package ct4.module.mine.setting.bindemail

import android.app.Activity
import api.AccountApi
import app.listener.ClickHandler
import app.module.mine.R
import com.galvenia.common.utils.crypto.AesUtils
import ct4.common.entity.ModifyUserEmailBean
import ct4.common.param.VerifyCodeParam
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityBindEmailBinding
import env.EnvHolder
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import network.ServiceManager

/**
 * Binds or changes the user's e-mail: a code is sent to the typed address and checked when the
 * address is bound; the screen closes with RESULT_OK once it is.
 */
@Route(key = "MINE_BIND_MAILBOX_ACTIVITY", type = 0)
class BindEmailActivity : CT4BaseMVPActivity<MineActivityBindEmailBinding>() {

    override fun createBinding(): MineActivityBindEmailBinding = MineActivityBindEmailBinding.inflate(layoutInflater)

    /**
     * The service is fetched on each call with the base URL read at that moment from EnvHolder.
     */
    private fun api() = ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)

    override fun initViews() {
        // A missing or blank session e-mail picks the bind title; any other value picks the change
        // title.
        binding.tvTitle.setText(
            if (UserSession.getUserInfo()?.email.isNullOrBlank()) R.string.mine_bind_email_title
            else R.string.mine_bind_email_change_title
        )
    }

    override fun initListeners() {
        binding.ivClose.setOnClickListener(ClickHandler(this, 15))
        binding.etVerificationCode.setOnSendCodeListener { sendCode() }
        binding.tvConfirm.setOnClickListener { bindEmail() }
    }

    private fun sendCode() {
        val error = binding.etEmail.getErrorMsg()
        if (error.isNotEmpty()) {
            showToast(error)
            // No request is made here, so the countdown is stopped by hand.
            binding.etVerificationCode.stopCountDown()
            return
        }
        val param = VerifyCodeParam().apply {
            email = AesUtils.encrypt(binding.etEmail.getEmail())
            type = 2
        }
        lifecycleScope.launch {
            try {
                val result = api().sendEmailCode(param)
                // A refused request is shown and the countdown stopped; a successful one shows
                // nothing.
                if (!result.completeSuccess) {
                    showToast(result.message)
                    binding.etVerificationCode.stopCountDown()
                }
            } catch (e: Exception) {
                showToast(e.message)
                binding.etVerificationCode.stopCountDown()
            }
        }
    }

    private fun bindEmail() {
        val error = binding.etEmail.getErrorMsg()
        if (error.isNotEmpty()) {
            showToast(error)
            return
        }
        val code = binding.etVerificationCode.editText.text?.toString()?.trim().orEmpty()
        if (code.isEmpty()) {
            showToast(R.string.login_code_required)
            return
        }
        // onAttach follows on the success, the refused and the thrown path alike, so each onPause2
        // here is matched once.
        onPause2()
        lifecycleScope.launch {
            try {
                val result = api().modifyUserEmail(ModifyUserEmailBean(AesUtils.encrypt(binding.etEmail.getEmail()), code))
                onAttach()
                val info = result.data
                if (result.completeSuccess) {
                    // A success without data leaves the session as it is but still closes the
                    // screen with RESULT_OK.
                    if (info != null) {
                        UserSession.updateUserInfo(UserSession.getUserBean()?.copy(userInfo = info))
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showToast(result.message)
                }
            } catch (e: Exception) {
                onAttach()
                showToast(e.message)
            }
        }
    }
}
