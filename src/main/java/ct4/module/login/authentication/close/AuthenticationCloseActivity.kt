/*
 * Screen for turning off Google verification. It hosts an AccountInputFragment where the Google
 * code or backup code is entered. Its confirm button reads that fragment's input and passes it to
 * the presenter with state 5. The presenter answers through onCloseSucceeded, which posts a
 * google_auth_change event, shows a toast and finishes, or through showError, which only shows a
 * toast. getBackupCode depends on the fragment that onCreate places in fcv_input.
 */
package ct4.module.login.authentication.close

import android.os.Bundle
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBinding
import aop.model.ShareBundleHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.presenters
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginActivityCloseTwoFactorAuthenticationBinding

/**
 * 谷歌验证码关闭页面
 */
@Route(key = "GOOGLE_AUTHENTICATION_CLOSE", type = 0)
class AuthenticationCloseActivity : CT4BaseMVPActivity<ViewBinding>(), AuthenticationCloseView {

    /**
     * The presenter performs the request and calls back into this activity through
     * AuthenticationCloseView.
     */
    val presenter by presenters<AuthenticationClosePresenter>()

    /**
     * The binding is typed only as ViewBinding, so initData must cast it to the concrete binding
     * to reach its views.
     */
    override fun createBinding(): ViewBinding =
        LoginActivityCloseTwoFactorAuthenticationBinding.inflate(layoutInflater)


    /** The close button goes back like the system back key. */
    private fun onBackPressedClicked(view: android.view.View) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun initData() {
        (binding as LoginActivityCloseTwoFactorAuthenticationBinding).ivClose.setOnClickListener(::onBackPressedClicked)
        (binding as LoginActivityCloseTwoFactorAuthenticationBinding).tvConfirm.setOnClickListener { getBackupCode() }
    }

    /**
     * 关闭成功
     */
    override fun onCloseSucceeded(arrayList: ArrayList<String>) {
        // The payload is null, so observers react only to the event key.
        LiveEventBus.get<Any?>("google_auth_change").post(null)
        ToastUtils.show(getString(R.string.login_two_factor_close_tip))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and adding it again would stack a second input in fcv_input.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.fcv_input,
                    AccountInputFragment.newInstance(
                        4,
                        4,
                        101,
                        ShareBundleHelper.getContextString(R.string.login_google_verify_or_backup_code)
                    )
                )
            }
        }
    }


    /**
     * 提交,获取备份码
     */
    private fun getBackupCode() {
        // If the fragment is missing or gives no bean, the tap does nothing.
        val bean = (supportFragmentManager.findFragmentById(R.id.fcv_input) as? AccountInputFragment)?.getAccountInputBean()
        // State 5 is not 1, so on success the presenter stores the user as no longer bound to
        // Google verification.
        presenter.v2pCloseVerifyGoogleAuth(bean ?: return, 5)
    }

    /**
     * 展示错误
     */
    override fun showError(errorMsg: String) {
        ToastUtils.show(errorMsg)
    }


    companion object {
        const val DEFAULT_STATE2 = 0
    }


}
