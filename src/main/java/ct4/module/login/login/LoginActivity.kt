/*
 * Hosts the login screen as the view half of an MVP pair with LoginPresenter, opened by the router
 * key "LOGIN_ACTIVITY". initViews registers the two result launchers, shows a toast when a forced
 * password change is requested and asks for the supported areas; initData attaches the click
 * handlers and an event-bus observer. The presenter reports back through the LoginView methods,
 * which report a login, deliver the area selection or open the password setting, Google
 * authentication, third-party bind and third-party login flows. The lateinit launchers must be
 * registered before any of those callbacks launch them.
 */
package ct4.module.login.login

import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.activity.result.ActivityResultLauncher
import androidx.viewbinding.ViewBinding
import area.AreaSelection
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.any.param.STLAnyLoginParam
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.helper.ActivityResultDispatcher
import ct4.common.helper.LoginManager
import ct4.common.param.ModifyPwdParam
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.utils.ToastUtils
import ct4.lib.ui.ktx.appendFormatted
import ct4.lib.ui.manager.LockStateManager
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.accountinput.items.ItemEventObserver
import ct4.module.login.authentication.bean.AuthenticationSecondBean
import ct4.module.login.databinding.LoginAvtivityLogInBinding
import app.click.ClickDispatcher3
import app.click.ClickDispatcher4
import app.click.ClickListener
import aop.model.ShareBundleHelper
import app.support.AppUtils
import views.ViewUtils2

@Route(key = "LOGIN_ACTIVITY", type = 0)
class LoginActivity : CT4BaseMVPActivity<ViewBinding>(), LoginView {

    companion object {
        const val defaultType = 0
    }

    /**
     * The store and factory are passed as lambdas rather than read here, because viewModelStore
     * throws when accessed before the activity is attached to its Application, which is the case
     * while fields are initialised.
     */
    private val presenter = PresenterLazy(
        LoginPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private lateinit var passwordSettingActivityLauncher: ActivityResultLauncher<Bundle>
    private lateinit var thirdBindActivityLauncher: ActivityResultLauncher<Bundle>

    override fun createBinding(): ViewBinding {
        return LoginAvtivityLogInBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why both launchers are created during view setup rather than when they are launched.
        passwordSettingActivityLauncher = registerForActivityResult(
            SimpleRouter.ActivityResultContract(
                "PASSWORD_SETTING_ACTIVITY"
            ),
            LoginResultCallback(this@LoginActivity)
        )
        // Results from the third-party bind screen go to an ActivityResultDispatcher built with
        // this activity and the integer 1.
        thirdBindActivityLauncher = registerForActivityResult(
            SimpleRouter.ActivityResultContract(
                "THIRD_BIND_ACTIVITY"
            ),
            ActivityResultDispatcher(this, 1)::onActivityResult
        )
        //强制修改密码
        if (intent?.extras?.getInt("common_type_key") == 1) {
            // When the extras or the key are absent, the comparison is against null and no toast
            // is shown.
            ToastUtils.show(getString(R.string.login_force_modify_pwd))
        }
        (binding!! as LoginAvtivityLogInBinding).tvRegister.text =
            SpannableStringBuilder().apply {
                // Builds the register prompt by formatting login_not_account_and_create with the
                // create-account text as its single argument.
                appendFormatted(
                    R.string.login_not_account_and_create,
                    arrayOf(
                        ShareBundleHelper.getContextString(R.string.login_register_create_account),
                    ),
                )
            }


        getPresenter().v2pGetSupportAreaByIp()
    }

    /**
     * Gives the click listeners and result handlers that hold this activity access to the
     * presenter; the first call creates it.
     */
    fun getPresenter(): LoginPresenter {
        return presenter.value
    }

    override fun initData() {
        ViewUtils2.setSingleClick(
            LoginClickListener(activity = this@LoginActivity),
            (binding!! as LoginAvtivityLogInBinding).tvLogin
        )
        (binding!! as LoginAvtivityLogInBinding).ivClose.setOnClickListener(
            ClickListener(this, 15)
        )

        (binding!! as LoginAvtivityLogInBinding).tvRegister.setOnClickListener(
            LoginNavigationClickListener(0)
        )
        ViewUtils2.setSingleClick(
            ClickDispatcher3(this, 11),
            (binding!! as LoginAvtivityLogInBinding).ivGoogle
        )
        ViewUtils2.setSingleClick(
            ClickDispatcher4(this, 13),
            (binding!! as LoginAvtivityLogInBinding).ivFaceBook
        )
        ViewUtils2.setSingleClick(
            ThirdLoginClickListener(activity = this@LoginActivity),
            (binding!! as LoginAvtivityLogInBinding).ivFastbull
        )
        // LiveEventBus ties the observer to this activity as lifecycle owner, so it stops
        // receiving forget-password events once the activity is destroyed.
        LiveEventBus.get<Any?>("FORGET_PASSWORD_EVENT")
            .observe(this@LoginActivity, ItemEventObserver(this, 1))
    }

    override fun onLoginSuccess(userBean: UserBean) {
        // When the callback receives false, the biometric guide is opened first; finish runs
        // inside the callback in both cases, so the login screen stays open until checkLockState
        // calls back.
        LockStateManager.checkLockState(this@LoginActivity) {
            if (!it) {
                RouteBuilder("BIOMETRIC_AUTH_ACTIVITY").navigate()
            }
            finish()
        }
    }


    override fun onSupportAreaLoaded(areaSelection: AreaSelection) {
        // The selection is posted to the "LOGIN_AREA_CODE" channel after a 100 ms delay instead of
        // at once.
        LiveEventBus.get<AreaSelection>("LOGIN_AREA_CODE")
            .postDelay(areaSelection, 100)
    }

    override fun launchPasswordSetting(param: ModifyPwdParam) {
        // The parameter travels under "inputParams", which is why ModifyPwdParam has to be
        // Serializable.
        passwordSettingActivityLauncher.launch(Bundle().apply {
            putSerializable("inputParams", param)
        })
    }

    override fun launchGoogleAuthentication(
        type: Int,
        bean: AuthenticationSecondBean,
        userType: Int
    ) {
        // Type, user type and bean travel under the shared common type, tag and data keys; the
        // bean goes in as a Serializable.
        RouteBuilder("GOOGLE_AUTHENTICATION_INPUT").apply {
            this.extras.putInt("common_type_key", type)
            this.extras.putInt("common_tag_key", userType)
            this.extras.putSerializable("common_data_key", bean)
        }.navigate()
    }

    override fun launchThirdBind(sdkId: Int, thirdId: String, bean: UserBean) {
        // The user bean is sent as a JSON string under common_data_key rather than as a serialized
        // object.
        thirdBindActivityLauncher.launch(Bundle().apply {
            putInt("common_type_key", sdkId)
            putString("common_id_key", thirdId)
            putString("common_data_key", AppUtils.toJsonString(bean))
        })
    }

    override fun startThirdLogin(bean: ThirdLoginInfoBean) {
        // A null authUrl leaves the login parameter null, and it is still passed to LoginManager;
        // otherwise "&appType=2" is appended, so "auth?a=1" becomes "auth?a=1&appType=2".
        val stlAnyLoginParam = bean.authUrl?.let {
            STLAnyLoginParam().apply {
                this.paramStr = it + "&appType=2"
            }
        }
        // The same SDK id 13 goes to LoginManager and to the result handler, which passes it on to
        // v2pLoginThird.
        LoginManager.login(
            13,
            stlAnyLoginParam,
            ThirdLoginResultHandler(
                presenter = getPresenter(),
                sdkId = 13
            )
        )
    }
}
