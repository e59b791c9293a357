/*
 * Hosts the forgot-password screen. It places an account input fragment in the input container,
 * wires the back, close and find-password buttons, and opens the password-setting screen for a
 * result. Its presenter delegate is public so the click listener can reach the model and the view
 * callbacks through it. The result launcher is set up in onCreate, and openPasswordSetting depends
 * on it.
 */
package ct4.module.login.forgetpwd

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.commit
import area.AreaSelection
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.param.ModifyPwdParam
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.SimpleRouter
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.databinding.LoginActivityForgetPasswordBinding
import views.ViewUtils2

@Route(
    key = "FORGET_PASSWORD_ACTIVITY",
    type = 0,
)
class ForgetPasswordActivity : CT4BaseMVPActivity<LoginActivityForgetPasswordBinding>(), ForgetPasswordView {

    val presenterDelegate = PresenterLazy(
        ForgetPasswordPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    private lateinit var passwordSettingActivityLauncher: ActivityResultLauncher<Bundle>

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Run when the reset-password dialog has finished its countdown.
     */
    fun interface FinishActivityAction {
        operator fun invoke()
    }

    override fun createBinding(): LoginActivityForgetPasswordBinding {
        return LoginActivityForgetPasswordBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The area the presenter resolves is not passed to a view directly. It is posted on the
        // LOGIN_AREA_CODE event with a 100 ms delay.
        presenterDelegate.value.v2pGetSupportAreaByIp { area ->
            LiveEventBus.get<AreaSelection>("LOGIN_AREA_CODE").postDelay(area, 100)
        }
    }

    override fun initData() {
        binding.tvBack.setOnClickListener {
            finish()
        }
        binding.ivClose.setOnClickListener {
            finish()
        }
        // One listener instance is bound to the find-password button. It reads the binding and
        // presenter only when the button is tapped.
        ViewUtils2.bindClick(FindPasswordClickListener(this), binding.tvFindPwd)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle and a missing key both give page type 0.
        val pageType = intent.extras?.getInt("common_type_key", 0)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.fcv_input,
                    AccountInputFragment.newInstance(1, 1, 0, null, pageType = pageType ?: 0)
                )
            }
        }

        // Registration happens in onCreate, before the activity starts, as the Activity Result API
        // requires. A launch before this point would hit an uninitialised lateinit.
        passwordSettingActivityLauncher =
            registerForActivityResult(
                SimpleRouter.ActivityResultContract("PASSWORD_SETTING_ACTIVITY"),
                PasswordSettingResultCallback(this)
            )

    }


    override fun openPasswordSetting(param: ModifyPwdParam) {
        val bundle = Bundle()
        // The request travels as a Serializable under the inputParams key, which the
        // password-setting screen has to read back.
        bundle.putSerializable("inputParams", param)
        passwordSettingActivityLauncher.launch(bundle)
    }

}
