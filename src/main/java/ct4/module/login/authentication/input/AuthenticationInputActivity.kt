/*
 * Runs the second-step login screen through a presenter: initData reads the verification type and
 * account bean from the intent, decrypts the secondary account and fills the tip and the email or
 * phone field, and initListeners wires the buttons and picks the starting panel from verifyType.
 * The helpers below toggle llGoogleVerify against llOtherVerify and the two switch labels.
 */
package ct4.module.login.authentication.input

import android.view.View
import com.galvenia.common.utils.crypto.AesUtils
import ct4.base.mvp.presenters
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.ToastUtils
import ct4.lib.ui.manager.LockStateManager
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.authentication.bean.AuthenticationSecondBean
import ct4.module.login.databinding.LoginActivityTwoFactorAuthenticationInputBinding
import env.EnvHolder
import resource.getContextString
import resource.getFormattedString
import app.support.UiHelpers

/**
 * 二次验证输入页面
 * 负责展示二次验证方式（谷歌/邮箱/手机）并处理用户输入
 */
@Route(key = "GOOGLE_AUTHENTICATION_INPUT", type = 0)
class AuthenticationInputActivity : CT4BaseMVPActivity<LoginActivityTwoFactorAuthenticationInputBinding>(),
    AuthenticationInputView {

    private val presenter by presenters<AuthenticationInputPresenter>()

    /**
     * Filled only when the intent carries an AuthenticationSecondBean; otherwise both stay empty
     * yet are still passed to the presenter.
     */
    private var accountText: String = ""
    private var secondaryAccount: String = ""

    /**
     * Read in initData; the default 0 matches no branch in initListeners, so no panel is chosen.
     */
    var verifyType = 0

    /**
     * Google code (1) or backup code (2) in the shared code field; the text of the mode left is
     * kept in verifyCode or backupCode.
     */
    var inputType = 1
    var verifyCode: String? = null
    var backupCode: String? = null

    override fun createBinding() = LoginActivityTwoFactorAuthenticationInputBinding.inflate(layoutInflater)

    override fun initListeners() {
        binding.ivClose.setOnClickListener { finish() }

        binding.tvInputTypeGoogle.setOnClickListener {
            showEmailVerify()
        }

        binding.etCode.setOnSendCodeListener {
            presenter.sendVerifyCode(intent)
        }

        binding.tvInputType.setOnClickListener {
            switchToGoogleVerify(true)
        }

        // The code confirm sends the etCode text, while the Google confirm below passes the
        // etGoogleCode view itself.
        binding.tvConfirm.setOnClickListener {

            presenter.verifyCodeLogin(verifyType, accountText, secondaryAccount, binding.etCode.getEditText())
        }

        binding.tvConfirmGoogle.setOnClickListener {
            presenter.verifyGoogleAuthLogin(verifyType, accountText, secondaryAccount, binding.etGoogleCode)
        }

        // 1: 仅谷歌验证；2: 邮箱；3: 手机；4: 谷歌，可切换邮箱；5: 谷歌，可切换手机
        when (verifyType) {
            1 -> {
                switchToGoogleVerify(false)
            }

            // Clicks the code field's end view as if tapped before showing the email panel; type 3
            // does the same for phone.
            2 -> {
                binding.etCode.getEnd().performClick()
                showEmailVerify()
            }

            3 -> {
                binding.etCode.getEnd().performClick()
                showPhoneVerify()
            }

            4, 5 -> {
                switchToGoogleVerify(true)
            }

            else -> {}
        }
    }

    override fun initData() {
        verifyType = intent.getIntExtra("common_tag_key", defaultValue)

        val extra = intent.getSerializableExtra("common_data_key")
        if (extra is AuthenticationSecondBean) {
            accountText = extra.account
            secondaryAccount = extra.accountSecond
            val secondAccount = extra.accountSecond

            var convertEmail = ""

            // A null or blank secondary account skips decryption, leaving convertEmail empty so
            // formatEmail is only the direction mark.
            if (!secondAccount.isNullOrBlank()) {
                val montage = EnvHolder.getEnvName()

                // 按环境选择解密所用的密钥和向量
                val emailTemp = if (montage == "RELEASE") "YOUR_RELEASE_AES_KEY" else "YOUR_DEBUG_AES_KEY"

                // emailTemp and key are both picked by whether the environment name equals RELEASE
                // and passed together to the CBC no-padding decrypt.
                val key = if (montage == "RELEASE") "YOUR_RELEASE_AES_IV" else "YOUR_DEBUG_AES_IV"

                convertEmail = AesUtils.aesCbcNoPaddingDecrypt(secondAccount, emailTemp, key)
            }

            // A left-to-right mark (U+200E) is prefixed so the address or number keeps its order
            // inside right-to-left text.
            val formatEmail = "\u200E" + convertEmail

            when (verifyType) {
                3, 5 -> {
                    binding.tvLoginTypeTipOther.text = getFormattedString(
                        R.string.login_double_verify_phone_tip,
                        "\u200E" + extra.accountPhoneAreaCode + " " + formatEmail
                    )

                    binding.etPhone.setPhone(formatEmail)
                }

                else -> {
                    binding.tvLoginTypeTipOther.text =
                        getFormattedString(R.string.login_double_verify_email_tip, formatEmail)
                    binding.etEmail.setEmail(formatEmail)
                }
            }
        }

        binding.etCode.apply {
            setHint(getContextString(R.string.login_two_factor_verify_code))
            setStartIconVisible(false)
        }
    }


    /**
     * Shows the code container and hides the Google one, both switch labels and the email and
     * phone fields; the label text set here appears only if a later call makes tvInputType
     * visible.
     */
    private fun showEmailVerify() {
        binding.llOtherVerify.visibility = View.VISIBLE
        binding.llGoogleVerify.visibility = View.GONE
        binding.etEmail.visibility = View.GONE
        binding.etPhone.visibility = View.GONE
        binding.tvInputType.visibility = View.GONE
        binding.tvInputTypeGoogle.visibility = View.GONE

        binding.tvInputType.text = getString(R.string.login_switch_google_verify)
    }

    /**
     * bool only sets whether tvInputType stays visible. For type 4 or 5 the email or phone helper
     * runs first just to set the label text, e.g. type 4 with true ends on the Google panel with a
     * visible label reading login_switch_email_verify.
     */
    private fun switchToGoogleVerify(bool: Boolean) {
        if (verifyType == 4) {
            showEmailVerify()
            binding.tvInputType.text = getString(R.string.login_switch_email_verify)
        } else if (verifyType == 5) {
            showPhoneVerify()
            binding.tvInputType.text = getString(R.string.login_switch_phone_verify)
        }
        binding.tvInputTypeGoogle.visibility = View.VISIBLE
        binding.llGoogleVerify.visibility = View.VISIBLE
        binding.tvInputType.visibility = if (bool) View.VISIBLE else View.GONE
        binding.llOtherVerify.visibility = View.GONE

    }

    /**
     * Same visibility and label changes as showEmailVerify.
     */
    private fun showPhoneVerify() {
        binding.llOtherVerify.visibility = View.VISIBLE
        binding.llGoogleVerify.visibility = View.GONE
        binding.etEmail.visibility = View.GONE
        binding.etPhone.visibility = View.GONE
        binding.tvInputType.visibility = View.GONE
        binding.tvInputTypeGoogle.visibility = View.GONE

        binding.tvInputType.text = getString(R.string.login_switch_google_verify)
    }

    /**
     * 导航到主页
     */
    override fun navigateToHome() {
        // Opens the home route with the shared home flags, then registers with LockStateManager;
        // only a false lock result opens the biometric route.
        val route = RouteBuilder("HOME_ACTIVITY")
        UiHelpers.applyHomeFlags(route)
        route.navigate()
        LockStateManager.register(this) { isLocked: Boolean ->
            // 回调结果为 false 时跳转到生物识别页面
            if (!isLocked) {
                val biometricRoute = RouteBuilder("BIOMETRIC_AUTH_ACTIVITY")
                UiHelpers.applyHomeFlags(biometricRoute)
                biometricRoute.navigate()
            }
        }

    }

    override fun showToast(message: String?) {
        ToastUtils.show(message)
    }

    companion object {
        /**
         * Fallback when the common_tag_key extra is missing.
         */
        private const val defaultValue = 0
    }
}
