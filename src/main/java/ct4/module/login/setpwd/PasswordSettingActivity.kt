/*
 * Lets the user set a password, either in the default mode or in a create-account mode. Mode 1 is
 * chosen when the launching extras carry 1 under "common_tag_key". initViews reads the mode and
 * adjusts the layout; initData wires the close button and hands the submit click to
 * PasswordSettingClickListener. Results come back through onPasswordSetSuccess, which returns
 * RESULT_OK and closes the screen, or through showPasswordError.
 */
package ct4.module.login.setpwd

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.databinding.LoginActivityPasswordSettingBinding
import aop.model.ShareBundleHelper
import views.ViewUtils2

/**
 * 设置密码页面
 */
@Route(key = "PASSWORD_SETTING_ACTIVITY", type = 0)
class PasswordSettingActivity : CT4BaseMVPActivity<ViewBinding>(), PasswordSettingView {

    /**
     * The presenter is built through PresenterLazy from this activity's ViewModel store and
     * default factory.
     */
    val presenter = PresenterLazy(
        PasswordSettingPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    private var mode = DEFAULT_MODE

    override fun createBinding(): ViewBinding {
        return ct4.module.login.databinding.LoginActivityPasswordSettingBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        intent?.extras?.also {
            // Missing extras or a missing key leave the mode at DEFAULT_MODE (0).
            mode = it.getInt("common_tag_key", DEFAULT_MODE)
        }

        // Mode 1 hides the confirm field, relabels the submit button as create-account and clears
        // the password hint.
        if (mode == 1) {
            (binding as LoginActivityPasswordSettingBinding).apply {
                etPasswordConfirm.visibility = View.GONE
                tvSetPassword.text = ShareBundleHelper.getString(R.string.login_register_create_account)
                etPassword.hint = ""
            }
        }
    }

    override fun initData() {
        (binding as LoginActivityPasswordSettingBinding).ivClose.setOnClickListener { finish() }

        val clickListener = PasswordSettingClickListener(this)
        ViewUtils2.setOnClick(clickListener, (binding as LoginActivityPasswordSettingBinding).tvSetPassword)
    }

    override fun onPasswordSetSuccess() {
        // The success toast appears only in mode 1, but both modes set RESULT_OK and finish.
        if (1 == mode) {
            ToastUtils.showWithIcon(
                ShareBundleHelper.getString(R.string.common_register_success),
                false,
                R.drawable.common_ic_check
            )
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showPasswordError(msg: String?, isShow: Boolean) {
        (binding as LoginActivityPasswordSettingBinding).run {
            // isShow controls only visibility; the text is set either way, so a null msg empties
            // it.
            tvWarn.visibility = if (isShow) View.VISIBLE else View.GONE
            tvWarn.text = msg
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
