/*
 * Screen for the auto-login setting. initViews asks AutoLoginPresenter to load the stored setting,
 * and showSetting maps its type onto the switch and the two radio buttons. Switch changes go to
 * AutoLoginCheckListener and AutoLoginBiometricCallback, which read and update loginSetting.
 */
package ct4.module.mine.setting.autoLogin

import android.view.View
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityAutoLoginBinding
import entity.UserSettingEntity

//自动登录
@Route(key = "MINE_AUTO_LOGIN_ACTIVITY", type = 0)
class AutoLoginActivity : CT4BaseMVPActivity<MineActivityAutoLoginBinding>(), AutoLoginView {

    var loginSetting: UserSettingEntity? = null

    private val presenterLazy = PresenterLazy(
        AutoLoginPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding() = MineActivityAutoLoginBinding.inflate(layoutInflater)

    override fun initViews() {
        presenter.querySetting()
        binding.autoLogin.switchView.setOnCheckedChangeListener(AutoLoginCheckListener(this))
        binding.systemRadio1.setOnClickListener { NoOpAction() }
        binding.systemRadio2.setOnClickListener { ModifyPwdFinishAction(activity = this).invoke() }
    }

    val presenter: AutoLoginPresenter
        get() = presenterLazy.value

    override fun showSetting(userSetting: UserSettingEntity) {
        // This is assigned before the switch is touched, so AutoLoginCheckListener, if already
        // attached, sees the loaded type when these writes fire it.
        this.loginSetting = userSetting
        when (userSetting.type) {
            -2 -> {
                binding.autoLogin.switchView.isChecked = true
                binding.systemRadio1.isChecked = true
            }
            -1 -> {
                binding.autoLogin.switchView.isChecked = false
            }
            0 -> {
                binding.autoLogin.switchView.isChecked = true
                binding.systemRadio2.isChecked = true
            }
        }
        // Visibility follows the switch after the when, so a type other than -2, -1 or 0 leaves
        // the switch unchanged and these views match it.
        binding.radioGroup.visibility = if (binding.autoLogin.switchView.isChecked) View.VISIBLE else View.GONE
        binding.tvVerifyWay.visibility = if (binding.autoLogin.switchView.isChecked) View.VISIBLE else View.GONE
    }
}
