/*
 * Renders and edits the user's account security state: the password, phone and email rows, the
 * three third-party binding rows, the auto-login row and the Google authentication rows. initViews
 * fires presenter queries and first draws the rows from the cached session user. The query results
 * then come back through the overridden callbacks, which redraw those rows or store a bind bean in
 * a row's tag. Several result launchers feed one shared handler that chooses the next screen from
 * the returned common_tag_key. The launchers are lateinit and assigned in initViews, so nothing
 * may launch them before initViews has run.
 */
package ct4.module.mine.setting.accountSecurity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import prefs.PreferenceStore
import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher2
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.homenewslist.headlines.HeadlineClickListener
import com.evretra.bls.uilib.utils.getString2
import com.evretra.bls.uilib.widget.SingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.any.param.STLAnyLoginParam
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.helper.LoginManager
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.UserSession
import ct4.lib.ui.R as LibR
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.dialog.VerificationSelectWayDialog
import ct4.lib.ui.manager.biometric.BiometricDispatcher
import ct4.lib.ui.manager.biometric.BiometricHandler
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.lib.ui.widget.input.ChangeObserver
import app.module.mine.MineListClickListener
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityAccountSecurityBinding
import app.support2.AppHelper
import app.click.DispatchingClickListener
import app.ui.listeners.ViewClickHandler
import json.JsonHelper
import app.listener.ClickHandler
import resource.getContextString
import resource.getFormattedString
import env.EnvHolder
/**
 * 账户安全
 */

@Route(key = "MINE_ACCOUNT_SECURITY_ACTIVITY", type = 0)
class AccountSecurityActivity : CT4BaseMVPActivity<MineActivityAccountSecurityBinding>(), BreakLotsCallback {

    /**
     * Builds the presenter lazily against this activity's ViewModelStore and default factory, so
     * it lives as long as that store; the presenter getter below is the only way it is reached.
     */
    private val presenterLazy = PresenterLazy(
        SecurityPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    //设置登录密码
    private lateinit var passwordSettingLauncher: ActivityResultLauncher<Bundle>

    //绑定手机
    lateinit var bindPhoneLauncher: ActivityResultLauncher<Bundle>

    //绑定邮箱
    lateinit var bindEmailLauncher: ActivityResultLauncher<Bundle>

    //验证页面
    private lateinit var verifyLauncher: ActivityResultLauncher<Bundle>

    //验证回调页面
    lateinit var verifyCallbackLauncher: ActivityResultLauncher<Bundle>

    /**
     * One instance serves the password, phone, email, unbind and verify launchers, so the branch
     * taken depends only on the tag in the returned data, not on which screen returned it.
     */
    private val activityResultHandler = ActivityResultHandler()

    val presenter get() = presenterLazy.value


    /**
     * A missing strength becomes 0 here, unlike initViews, which passes null; the event is posted
     * with a null payload only to tell observers that profile data changed.
     */
    override fun onQueryUserBindInfo(bean: QueryUserBindInfoBean) {
        val phone = bean.phone
        val mailbox = bean.email
        val passwordStrength = bean.pwdStrength ?: 0
        updateBindStatus(phone, mailbox, passwordStrength)
        //推送消息，通知个人信息改变了
        LiveEventBus.get<Any?>("MODIFY_USER_PROFILE").post(null)
    }

    override fun createBinding() = MineActivityAccountSecurityBinding.inflate(layoutInflater)

    /**
     * Every listener here is a separate object; most receive this activity and an int, so the
     * click behaviour lives in those classes, not in this file.
     */
    override fun initData() {
        binding.loginPassword.setOnClickListener(ClickHandler(this, 14))
        binding.phoneNumber.setOnClickListener(ClickDispatcher(this, 16))
        binding.emailAddress.setOnClickListener(ActionClickListener(this, 16))
        binding.fastbull.setOnClickListener(ChartHolder(this))
        binding.google.setOnClickListener(ClickActionListener(this, 17))
        binding.facebook.setOnClickListener(ClickDispatcher2(this, 17))
        binding.autoLogin.setOnClickListener(MineListClickListener(2))
        binding.privacyProtection.setOnClickListener(HeadlineClickListener(2))
        binding.cancelAccount.setOnClickListener(DispatchingClickListener(this, 19))
        binding.googleAuthentication.setOnClickListener(SingleClickListener(1))
        binding.backupCode.setOnClickListener(ViewClickHandler(this, 16))
    }

    /**
     * Calls the presenter first and then draws from the cached session user with null strength;
     * onQueryUserBindInfo later redraws with the server values.
     */
    override fun initViews() {
        presenter.queryUserBindInfo()

        presenter.v2pGetThirdBindList()

        // The Google authentication query runs only with a logged-in session, matching the row's
        // visibility set further down.
        if (UserSession.isLoggedIn()) {
            presenter.v2pQueryIsBindGoogleAuth()
        }

        // The decrypted phone and email give an immediate first render before the network answer
        // arrives.
        val phone = UserSession.getUserInfo()?.getPhoneDecrypt()
        val mailbox = UserSession.getUserInfo()?.getEmailDecrypt()
        updateBindStatus(phone, mailbox, null)

        // Android requires result launchers to be registered before the activity reaches STARTED,
        // which is why all of them are set up here rather than on click.
        passwordSettingLauncher = registerForActivityResult(SimpleRouter.ActivityResultContract("PASSWORD_SETTING_ACTIVITY")) { result ->
            activityResultHandler(result)
        }
        bindPhoneLauncher = registerForActivityResult(SimpleRouter.ActivityResultContract("MINE_BIND_PHONE_ACTIVITY")) { result ->
            activityResultHandler(result)
        }
        bindEmailLauncher = registerForActivityResult(SimpleRouter.ActivityResultContract("MINE_BIND_MAILBOX_ACTIVITY")) { result ->
            activityResultHandler(result)
        }
        registerForActivityResult(SimpleRouter.ActivityResultContract("MINE_UNBIND_ACTIVITY")) { result ->
            activityResultHandler(result)
        }
        verifyLauncher = registerForActivityResult(SimpleRouter.ActivityResultContract("VERIFY_PAGE_ACTIVITY")) { result ->
            activityResultHandler(result)
        }
        // Same verify route as verifyLauncher, but its results go to AuthenticationOpenView
        // instead of the shared handler.
        verifyCallbackLauncher = registerForActivityResult(SimpleRouter.ActivityResultContract("VERIFY_PAGE_ACTIVITY"), AuthenticationOpenView())

        //判断是否支持生物识别
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only the first handler is consulted; a null entry there throws through the !!.
            val handlers = BiometricDispatcher
            val authenticator = handlers.handlers[0]!!
            val biometricManager = authenticator.checkAvailability(this)
            // Only a checkAvailability result of 5 leads to the isAvailable check; any other value
            // hides the auto-login row. Each vendor branch calls isAvailable on that same first
            // handler. The xiaomi branch skips the BiometricHandler cast, so there a handler of
            // another type is still asked, while in the other branches it yields false.
            val available = when (biometricManager) {
                5 ->
                    if (AppHelper.getVendor().equals("xiaomi", ignoreCase = true)) {
                        handlers.handlers[0]?.isAvailable(this) ?: false
                    } else if (AppHelper.getVendor() == "vivo") {
                        (handlers.handlers[0] as? BiometricHandler)?.isAvailable(this) ?: false
                    } else if (AppHelper.getVendor().equals("huawei", ignoreCase = true)) {
                        (handlers.handlers[0] as? BiometricHandler)?.isAvailable(this) ?: false
                    } else {
                        (handlers.handlers[0] as? BiometricHandler)?.isAvailable(this) ?: false
                    }

                else -> false
            }
            if (!available) {
                binding.autoLogin.visibility = View.GONE
            }
        } else {
            // Below API 28 the row is always hidden.
            binding.autoLogin.visibility = View.GONE
        }

        //当前已经登录才显示
        binding.googleAuthentication.visibility = if (UserSession.isLoggedIn()) View.VISIBLE else View.GONE

        // Both observers are bound to this activity's lifecycle, so they stop receiving events
        // once it is destroyed.
        LiveEventBus.get<Any?>("google_auth_change").observe(this, MarketLotsCallback(this))
        LiveEventBus.get<Any?>("MODIFY_USER_PWD").observe(this, ChangeObserver(this, 6))
    }

    /**
     * The tag travels with the request; if the verify page returns it as common_tag_key, the
     * shared handler uses it to pick the next step, e.g. tag 1 opens password setting.
     */
    fun launchVerify(verificationType: Int, tag: Int) {
        verifyLauncher.launch(bundleOf(
            "common_type_key" to verificationType,
            "common_tag_key" to tag
        ))
    }

    /**
     * A null thirdID returns without a dialog; a non-numeric id makes toLong throw before the
     * dialog is built.
     */
    fun showUnbindDialog(type: Int, alias: String?, thirdID: String?) {
        thirdID ?: return
        val id = thirdID.toLong()
        val builder = CT4AlertDialog.Builder(this)
        builder.message = getFormattedString(R.string.mine_unbind_warn, alias, getString(R.string.app_name))
        // The unbind request is sent only from the positive button; the cancel button only closes
        // the dialog.
        builder.setPositiveButton(getContextString(R.string.mine_account_security_type_untie)) {
            presenter.v2pUnbindThirdPlatform(id, type)
        }
        builder.buttonColor = R.color.bm_status_error
        builder.negativeText = getString2(R.string.common_cancel)
        CT4AlertDialog(builder).showDialog()
    }

    /**
     * The password row is driven by the session's existPwd, not by the arguments; passwordStrength
     * is applied only when a password exists.
     */
    fun updateBindStatus(phone: String?, mailbox: String?, passwordStrength: Int?) {
        //密码
        if (UserSession.getUserInfo()?.existPwd == true) {
            binding.loginPassword.getStatusView().text = getString(LibR.string.mine_account_security_type_revise)
            binding.loginPassword.setSubtitleText(getString(R.string.mine_setting_password_strength))
            //设置密码强度
            binding.loginPassword.setPasswordStrength(passwordStrength)
        } else {//未设置密码
            binding.loginPassword.getStatusView().text = getString(LibR.string.common_setting)
            binding.loginPassword.setSubtitleText(getString(R.string.common_no_setting))
        }
        //修改按钮样式
        binding.loginPassword.getStatusView().setTextColor(ResourceUtils.getColor(LibR.color.bm_status_link))
        //手机号
        if (phone.isNullOrBlank()) {
            // A null or blank phone shows the bind prompt; otherwise the subtitle shows region
            // code and number.
            binding.phoneNumber.getStatusView().text = getContextString(R.string.mine_account_security_bind)
            binding.phoneNumber.setSubtitleText(getString(R.string.mine_account_security_unbound))
        } else {
            binding.phoneNumber.getStatusView().text = getString(LibR.string.mine_account_security_type_revise)
            binding.phoneNumber.setSubtitleText(
                getFormattedString(R.string.mine_account_security_bound_to, "\u200E ${UserSession.getUserInfo()?.regionCode} $phone")
            )
        }
        val emailAddress = binding.emailAddress
        //邮箱地址
        if (mailbox.isNullOrBlank()) {
            emailAddress.getStatusView().text = getContextString(R.string.mine_account_security_bind)
            emailAddress.setSubtitleText(getString(R.string.mine_account_security_unbound))
        } else {
            emailAddress.getStatusView().text = getString(LibR.string.mine_account_security_type_revise)
            // The leading U+200E left-to-right mark keeps the number or address in left-to-right
            // order inside right-to-left text.
            emailAddress.setSubtitleText(
                getFormattedString(R.string.mine_account_security_bound_to, "\u200E$mailbox")
            )
        }
    }

    override fun onLogout() {
        UserSession.onLogout(true)
    }

    /**
     * Clearing the tag drops the bind bean stored by updateThirdBindList. Type 1 maps to fastbull,
     * 2 to google and 3 to facebook; other values change nothing.
     */
    override fun resetBindStatus(type: Int) {
        when (type) {
            1 -> {
                binding.fastbull.setBindStatus(false)
                binding.fastbull.tag = null
            }

            2 -> {
                binding.google.setBindStatus(false)
                binding.google.tag = null
            }

            3 -> {
                binding.facebook.setBindStatus(false)
                binding.facebook.tag = null
            }
        }
    }

    override fun updateGoogleAuthStatus(isBind: Boolean) {
        //动态密钥
        if (UserSession.currentUser == null) {
            // 内存中没有用户时从本地缓存读取
            val key = "key_user_info_" + EnvHolder.userKeySuffix()
            // If the cached string is null, Gson returns null, currentUser stays null and the flag
            // below is not stored, but the rows are still updated.
            val cacheStore = PreferenceStore.Holder.instance
            val userInfoStr = cacheStore.getString(cacheStore.kv, key)
            UserSession.currentUser = JsonHelper.Gson.fromJson(userInfoStr, UserBean::class.java)
        }
        UserSession.currentUser?.userInfo?.isBindGoogleAuth = isBind

        val tips = if (isBind) R.string.mine_google_bind else R.string.mine_google_unbind
        val description = getContextString(tips)
        binding.googleAuthentication.setExtraText(description)
        // The backup code row appears only while the flag is true.
        binding.backupCode.visibility = if (isBind) View.VISIBLE else View.GONE
    }

    /**
     * Only platforms present in the list are marked bound; rows for absent platforms keep their
     * earlier state until resetBindStatus clears them.
     */
    override fun updateThirdBindList(thirdList: List<UserThirdBindBean>?) {
        thirdList ?: return
        thirdList.forEach {
            when (it.platformType) {
                3 -> {
                    binding.facebook.setBindStatus(true)
                    // The bean stored in the tag lets later handlers read the bound platform's
                    // data from the view.
                    binding.facebook.tag = it
                }

                2 -> {
                    binding.google.setBindStatus(true)
                    binding.google.tag = it
                }

                1 -> {
                    binding.fastbull.setBindStatus(true)
                    binding.fastbull.tag = it
                }

                else -> {}
            }
        }
    }

    override fun refreshThirdBindList() {
        presenter.v2pGetThirdBindList()
    }

    /**
     * Every path uses tag 1, so a successful check continues to password setting. For example,
     * needMail true with canSelectWay false calls launchVerify(2, 1). In the dialog the first
     * choice passes 2 and the second passes 1.
     */
    override fun onVerifyRequired(account: String, needMail: Boolean, canSelectWay: Boolean) {
        if (canSelectWay) {
            VerificationSelectWayDialog(this, { launchVerify(2, 1) }, { launchVerify(1, 1) }).show()
        } else if (needMail) {
            launchVerify(2, 1)
        } else {
            launchVerify(1, 1)
        }
    }

    override fun onThirdLoginInfo(bean: ThirdLoginInfoBean) {
        // A null authUrl gives a null paramBean, which is still passed to login; otherwise
        // "&appType=2" is appended, so the URL must already contain a query string for the result
        // to stay valid.
        val str = bean.authUrl?.let { "$it&appType=2" }
        val paramBean = str?.let {
            STLAnyLoginParam().apply {
                paramStr = it
            }
        }
        LoginManager.login(13, paramBean, SecurityLoginCallback(presenter, 13))
    }

    /**
     * Results other than RESULT_OK are dropped. A null intent or missing tag (defaultTag 0) falls
     * into the else branch and re-queries bind info.
     */
    private inner class ActivityResultHandler {
        operator fun invoke(result: SimpleRouter.Result) {
            if (result.resultCode != Activity.RESULT_OK) {
                return
            }
            when (result.data?.getIntExtra("common_tag_key", defaultTag)) {
                //验证页面,验证完成-传过来用于下一个界面请求的参数
                1 -> {
                    // The verified parameters are forwarded unchanged to password setting under
                    // the same key.
                    val bundle = result.data?.getSerializableExtra("inputParams")
                    passwordSettingLauncher.launch(bundleOf("inputParams" to bundle))
                }

                //绑定手机
                2 -> bindPhoneLauncher.launch(bundleOf("common_tag_key" to true))

                //绑定邮箱
                3 -> bindEmailLauncher.launch(bundleOf("common_tag_key" to true))

                else -> presenter.queryUserBindInfo()
            }
        }
    }

    /**
     * A function object, so it can be passed wherever a () -> Unit is expected; calling it only
     * starts the presenter's unregister request.
     */
    inner class UnregisterAction : () -> Unit {
        override fun invoke() {
            presenter.v2pUnregister()
        }
    }

    companion object {
        /**
         * 0 lies outside the tags 1 to 3 that the handler acts on, so an untagged result refreshes
         * the bind info.
         */
        const val defaultTag = 0
    }
}
