/*
 * Hosts the account input fragment and the bind button, and shows agreement text with two
 * clickable links. It restores the user from the intent into the presenter and asks the presenter
 * for the supported area, which it rebroadcasts on LiveEventBus. When the presenter calls
 * showModifyPwd, it opens the password screen through a registered result launcher in the mode
 * that checks only the new password. A completed bind opens the home screen with flags applied
 * first.
 */
package ct4.module.login.thirdbind

import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import area.AreaSelection
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.param.ModifyPwdParam
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.utils.ToastUtils
import ct4.lib.ui.ktx.appendClickSpans
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.databinding.LoginActivityThirdBindBinding
import json.JsonHelper
import movement.ClickableLinkMovement
import resource.getContextString
import app.support.UiHelpers
import views.ViewUtils2

/**
 * 引导用户绑定手机号或邮箱，绑定成功后跳转首页。
 */
@Route(key = "THIRD_BIND_ACTIVITY", type = 0)
class ThirdBindActivity : CT4BaseMVPActivity<LoginActivityThirdBindBinding>(), ThirdBindView {

    /**
     * The ViewModelStore and default factory are passed as lambdas and not as values.
     */
    val presenterLazy = PresenterLazy(ThirdBindPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })
    /**
     * lateinit: it must be assigned in initViews before showModifyPwd calls launch.
     */
    private lateinit var passwordSettingActivityLauncher: ActivityResultLauncher<Bundle>


    override fun createBinding() = LoginActivityThirdBindBinding.inflate(layoutInflater)

    override fun initViews() {
        val m = presenterLazy.value
        val bundle = intent.extras
        val inputTag = bundle?.getInt("common_type_key")
        val supportArea = bundle?.getString("common_id_key")
        // A missing bundle or key gives a null string, and Gson returns null for it, so user can
        // end up null.
        m.user = JsonHelper.gson.fromJson(bundle?.getString("common_data_key"), UserBean::class.java)
        // The result from the password screen goes back to the login screen, which signs the user in.
        passwordSettingActivityLauncher = registerForActivityResult(SimpleRouter.ActivityResultContract("PASSWORD_SETTING_ACTIVITY"), ThirdBindResultCallback(this))

        (binding as LoginActivityThirdBindBinding).tvPolicy.let {
            // One shared movement instance is created lazily and reused by every text view that
            // takes it.
            if (ClickableLinkMovement.instance == null) {
                ClickableLinkMovement.instance = ClickableLinkMovement()
            }
            it.movementMethod = ClickableLinkMovement.instance
            // A highlight color of 0 is transparent, so tapping a link shows no background
            // highlight.
            it.highlightColor = 0
            it.text = SpannableStringBuilder().apply {
                appendClickSpans(
                    R.string.login_third_bind_agree,
                    getContextString(R.string.login_third_bind_user_agreement),
                    getContextString(R.string.login_third_bind_policy),
                    dispatchLambda = {
                        val routeKey = when (it) {
                            // 0 opens the user agreement screen. Any other value opens the privacy
                            // policy.
                            0 -> "USER_AGREEMENT_ACTIVITY"
                            else -> "PRIVACY_POLICY_ACTIVITY"
                        }
                        RouteBuilder(routeKey).navigate()
                    })
            }
            it.isVisible = true
        }
        m.v2pGetSupportAreaByIp()
    }

    override fun initData() {
        ViewUtils2.doOnClick(ThirdBindClickListener(this), (binding as LoginActivityThirdBindBinding).tvBind)
    }

    override fun showSupportArea(area: AreaSelection) {
        // The area is posted under "LOGIN_AREA_CODE" after a 100 ms delay, not delivered directly
        // to a view.
        LiveEventBus.get<AreaSelection>("LOGIN_AREA_CODE").postDelay(area, 100)
    }

    override fun showModifyPwd(param: ModifyPwdParam) {
        val bundle = Bundle().apply {
            // These keys match what PasswordSettingClickListener reads: "inputParams" holds the
            // parameters, and tag 1 makes it check only the new password.
            putSerializable("inputParams", param)
            putInt("common_tag_key", 1)
        }
        passwordSettingActivityLauncher.launch(bundle)
    }

    private fun handleResultCallback(result: SimpleRouter.Result) {
        when (result.resultCode) {
            RESULT_OK -> {
                onBindComplete()
            }
        }
    }

    override fun showBindError(message: String?) {
        // A null message falls back to the generic network error string.
        ToastUtils.show(message ?: getString(R.string.common_network_error))
    }

    override fun onBindComplete() {
        val routeBuilder = RouteBuilder("HOME_ACTIVITY")
        // The home flags must be applied to the builder before navigate so they take effect for
        // this launch.
        UiHelpers.applyHomeFlags(routeBuilder)
        routeBuilder.navigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores it, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.fcv_input, AccountInputFragment.newInstance(1, 1, 0, null))
            }
        }
    }

    override fun showToast(toastContent: String?) {
        ToastUtils.show(toastContent)
    }
}
