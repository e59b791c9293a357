/*
 * Screen for binding a phone number or changing the current one. It restores the cached user when
 * needed, picks the title and tip from whether a phone is already set, and wires the close,
 * confirm and send-code controls. Requests go through BindPhonePresenter. The BindPhoneView
 * overrides at the end expose title, phone error, countdown stop, area broadcast and finishing
 * with RESULT_OK.
 */
package ct4.module.mine.setting.bindphone

import android.app.Activity
import android.view.View
import area.AreaSelection
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.helper.TraderSettings
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityBindPhoneBinding
import env.EnvHolder
import json.JsonHelper
import aop.model.ShareBundleHelper
import prefs.PreferenceStore

@Route(
    key = "MINE_BIND_PHONE_ACTIVITY",
    type = 0
)
class BindPhoneActivity :
    CT4BaseMVPActivity<MineActivityBindPhoneBinding>(),
    BindPhoneView {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The view model store and factory are passed as lambdas rather than read here.
     */
    val presenter: BindPhonePresenter by PresenterLazy(
        BindPhonePresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding(): MineActivityBindPhoneBinding {
        return MineActivityBindPhoneBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        val bundle = intent.extras
        val preferences = PreferenceStore.instance
        // Restore the cached user from preferences when it has not been loaded yet
        if (UserSession.userBean == null) {
            // The key includes the current environment name, so each environment keeps its own
            // cached user JSON.
            val json = preferences.getString(preferences.store, "key_user_info_" + EnvHolder.getEnvName())
            UserSession.userBean = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        // A null or blank phone selects the bind title; any other phone selects the change title.
        var title = if (UserSession.userBean?.userInfo?.phone.isNullOrBlank()) {
            ShareBundleHelper.getContextString(R.string.mine_bind_phone_title)
        } else {
            ShareBundleHelper.getContextString(R.string.mine_bind_phone_change_title)
        }
        presenter.view?.setTitle(title)
        // Only the first character of the trader type value is upper-cased, so "standard" would
        // show as "Standard".
        binding.tvTip.text = ShareBundleHelper.getFormattedString(
            R.string.mine_modify_phone_tip_new_detail,
            TraderSettings.getCloudTraderType().value.replaceFirstChar { it.uppercaseChar() }
        )
        if (UserSession.userBean == null) {
            val json = preferences.getString(preferences.store, "key_user_info_" + EnvHolder.getEnvName())
            UserSession.userBean = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        // The tip shows only when a phone is already set, matching the change title.
        binding.tvTip.visibility =
            if (UserSession.userBean?.userInfo?.phone.isNullOrBlank()) View.GONE else View.VISIBLE

    }

    override fun initListeners() {
        //关闭
        binding.ivClose.setOnClickListener {
            onBackPressed()
        }
        //确认
        binding.tvConfirm.setOnClickListener(AuthenticationOpenView(this))
        //获取验证码
        binding.etVerificationCode.setOnSendCodeListener {
            // No code is requested until a country is selected.
            binding.etPhone.selectedCountry?.let { it1 ->
                presenter.v2pSendCodeSms(
                    it1, binding.etPhone.phone
                )
            }
        }
        // Requested once when the listeners are set up, not on any click.
        presenter.v2pGetSupportAreaByIp()
    }

    override fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    override fun getPhoneErrorMsg(): String {
        return binding.etPhone.getErrorMsg()
    }

    override fun stopCountDown() = binding.etVerificationCode.stopCountDown()

    override fun postAreaCode(area: AreaSelection) {
        // LiveEventBus observers of LOGIN_AREA_CODE receive the area 100 ms later, not at once.
        LiveEventBus.get<AreaSelection>("LOGIN_AREA_CODE").postDelay(area, 100L)
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
