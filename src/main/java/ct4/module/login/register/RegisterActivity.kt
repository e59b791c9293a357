/*
 * Hosts an AccountInputFragment for the account and code. When the register button is pressed with
 * the policy accepted, it asks RegisterPresenter to register the bean. After a successful
 * registration it opens the password-setting screen through an activity-result launcher whose
 * result goes to RegisterResultCallback. The area found for the client's IP is posted on the
 * LOGIN_AREA_CODE event channel.
 */
package ct4.module.login.register

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.commit
import app.callback.ClickDispatcher2
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.jeremyliao.liveeventbus.LiveEventBus
import area.AreaSelection
import ct4.base.mvp.PresenterLazy
import ct4.common.param.ModifyPwdParam
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteNavigator
import ct4.common.simpleRouter.SimpleRouter
import ct4.lib.ui.ktx.appendClickableSpans
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.databinding.LoginActivityRegisterBinding

/**
 * Register with a phone number or an e-mail address and the code sent to it, then set a password.
 */
@Route(key = "REGISTER_ACTIVITY", type = 0)
class RegisterActivity : CT4BaseMVPActivity<LoginActivityRegisterBinding>(), RegisterView {

    @JvmField
    val presenterLazy = PresenterLazy(
        RegisterPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * This is assigned in onCreate. AndroidX requires registerForActivityResult before the
     * activity is started, and launchPasswordSetting needs this assignment to have run.
     */
    private lateinit var passwordSettingLauncher: ActivityResultLauncher<Bundle>

    override fun createBinding() = LoginActivityRegisterBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.fcv_input, AccountInputFragment.newInstance(1, 1, 0, null))
            }
        }
        passwordSettingLauncher = registerForActivityResult(
            SimpleRouter.ActivityResultContract("PASSWORD_SETTING_ACTIVITY"),
            RegisterResultCallback(this)
        )
        // The area is delivered with a 100 ms delay, and only when the request succeeds with data.
        presenterLazy.value.v2pGetSupportAreaByIp { area ->
            LiveEventBus.get<AreaSelection>("LOGIN_AREA_CODE").postDelay(area, 100)
        }
    }

    override fun initViews() {
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPolicy.text = SpannableStringBuilder().apply {
            // Index 0 of the clickable spans opens the terms; any other index opens the privacy
            // policy.
            appendClickableSpans(
                R.string.login_register_agree_policy,
                getString(R.string.login_terms_service),
                getString(R.string.login_privacy_policy),
                action = { index ->
                    if (index == 0) RouteNavigator.openTermsConditions() else RouteNavigator.openPrivacyPolicy()
                }
            )
        }
    }

    override fun initListeners() {
        binding.ivClose.setOnClickListener(ClickDispatcher(this, 9))
        binding.ivPolicy.setOnClickListener(ClickDispatcher2(this, 11))
        binding.tvRegister.setOnClickListener {
            // Agreement is kept in ivPolicy's selected flag. Without it, registration is refused
            // with a tip.
            if (!binding.ivPolicy.isSelected) {
                showToast(getString(R.string.login_register_agree_policy_tip))
                return@setOnClickListener
            }
            // The bean is read from the fragment in fcv_input at click time. The presenter sends
            // nothing if the bean carries an errorMsg.
            val bean = binding.fcvInput.getFragment<AccountInputFragment>().getAccountInputBean()
            presenterLazy.value.v2pRegister(bean)
        }
    }

    /**
     * This is called by RegisterPresenter after a successful registration. The param travels
     * serialized under "inputParams".
     */
    override fun launchPasswordSetting(param: ModifyPwdParam) {
        passwordSettingLauncher.launch(Bundle().apply {
            putSerializable("inputParams", param)
            // Mode 1: registration, only the new password is asked for.
            putInt("common_tag_key", 1)
        })
    }
}
