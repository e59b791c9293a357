/*
 * Builds the settings screen. Setup restores a stored user when the session has none, shows
 * account rows only for a logged-in user, fills the language and theme labels, tints the
 * colour-theme arrows and starts an update check through the presenter. initData attaches a
 * listener to each row. Presenter callbacks badge the about row or clear the session, and
 * onRestart re-reads the theme so changes made elsewhere appear.
 */
package ct4.module.mine.setting

import ct4.module.mine.setting.language.LanguageLabels

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.ui.click.ClickActionListener
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.flashlist.view.ActionClickListener as FlashListClickListener
import com.evretra.bls.news.homenewslist.headlines.HeadlineClickListener
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.PresenterLazy
import ct4.common.BaseApplication
import ct4.common.entity.UserBean
import ct4.common.language.LanguageHelper
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.common.widget.MarketWidgetClickListener
import app.module.mine.MineListClickListener
import app.module.mine.MineMenuClickListener
import app.module.mine.R
import ct4.module.mine.databinding.MineActivitySettingBinding
import density.DensityUtil
import env.EnvHolder
import json.JsonHelper
import app.listener2.SwitchClickListener
import prefs.PreferenceStore
import aop.model.ShareBundleHelper
import theme.ThemeColors
import views.ViewUtils2

@Route(key = "MINE_SETTING_ACTIVITY", type = 0)
class SettingActivity : CT4BaseMVPActivity<MineActivitySettingBinding>(), SettingView {

    /**
     * PresenterLazy gets the presenter class, this view and lambdas for the activity's
     * ViewModelStore and default factory; the presenter is reached through value.
     */
    val presenterDelegate=PresenterLazy(SettingPresenter::class, this, { viewModelStore },{ defaultViewModelProviderFactory })
    override fun createBinding(): MineActivitySettingBinding {
        return MineActivitySettingBinding.inflate(layoutInflater)
    }



    override fun initViews() {
        // With no user in memory, it is restored from JSON saved under a key suffixed with the
        // current environment id, so each environment keeps its own stored user.
        if (UserSession.currentUser == null) {
            val store = PreferenceStore.instance
            val userInfo = store.getString(store.prefs, "key_user_info_${EnvHolder.getEnvId()}")
            UserSession.currentUser = JsonHelper.Gson2.fromJson(userInfo, UserBean::class.java)
        }
        // Account security, sign-out and both divider lines share this one flag.
        val isLogin = UserSession.currentUser != null
        binding.accountSecurity.isVisible = isLogin
        binding.viewLine1.isVisible = isLogin
        binding.signOut.isVisible = isLogin
        binding.viewLine2.isVisible = isLogin
        binding.language.extraText.text = LanguageLabels.label(LanguageHelper.currentLanguage, this)

        // sp_theme's ThemeMode maps 1 to light, 2 to dark, and anything else, including the -1
        // default when nothing is saved, to follow-system; onRestart repeats this mapping, so both
        // must change together.
        binding.theme.extraText.text = when (BaseApplication.instance.getSharedPreferences("sp_theme", 0).getInt("ThemeMode", -1)) {
            1 -> getString(R.string.mine_theme_light)
            2 -> getString(R.string.mine_theme_dark)
            else -> getString(R.string.mine_theme_follow_system)
        }
        refreshThemeColors()
        // onAppUpdateChecked only adds the badge for a true result, so an earlier badge stays
        // after a later false one.
        presenterDelegate.value.v2pCheckAppUpdate()
    }

    override fun initData() {
        // Several listeners get this activity plus an integer code, others only a code; the last
        // two rows are wired through ViewUtils2.onClick.
        binding.signOut.setOnClickListener(SwitchClickListener(this, 11))
        binding.settingColorTheme.setOnClickListener(ClickDispatcher(this, 15))
        binding.language.setOnClickListener(ActionClickListener(this, 15))
        binding.aboutUs.apply {
            setItemName(ShareBundleHelper.getFormattedString(R.string.mine_home_about, ShareBundleHelper.getContextString(ct4.lib.ui.R.string.app_name)))
            setOnClickListener(MarketWidgetClickListener(2))
        }
        binding.messagePush.setOnClickListener(ClickActionListener(this, 16))
        binding.accountSecurity.setOnClickListener(FlashListClickListener(3))
        binding.chartCustomMode.setOnClickListener(MineListClickListener(1))
        binding.chartSetting.setOnClickListener(HeadlineClickListener(1))
        ViewUtils2.onClick(MineMenuClickListener(1), binding.settingQuoteStyle)
        ViewUtils2.onClick(MineThemeSettingClickListener(), binding.theme)
    }
    override fun onLogOut() {
        UserSession.onLogout(true)
    }

    override fun onAppUpdateChecked(isHaveNew: Boolean) {
        if (isHaveNew) {
            binding.aboutUs.setRedDotText("New")
        }
    }

    fun refreshThemeColors() {
        val theme = ThemeColors.current()

        binding.settingColorTheme.binding.ivDesLeft.isVisible = false
        binding.settingColorTheme.binding.ivDesRight.isVisible = false


        // If the drawable is missing, the view gets a null image and stays visible but empty.
        val upIcon = ResourceUtils.getDrawable(ct4.lib.ui.R.drawable.chart_ic_up)?.apply { setTint(theme.upColor) }

        val upIconSize = DensityUtil.toPx(20f)


        binding.settingColorTheme.binding.ivDesLeft.let {
            it.isVisible = true
            it.setImageDrawable(upIcon)
            // The params are changed and assigned back so the view re-lays out at the converted
            // 20-unit size.
            val layoutParams = it.layoutParams
            layoutParams.width = upIconSize
            layoutParams.height = DensityUtil.toPx(20f)
            it.layoutParams = layoutParams
        }


        val downIcon = ResourceUtils.getDrawable(ct4.lib.ui.R.drawable.chart_ic_down)?.apply { setTint(theme.downColor) }

        val downIconSize = DensityUtil.toPx(20f)


        binding.settingColorTheme.binding.ivDesRight.let {
            it.isVisible = true
            it.setImageDrawable(downIcon)
            val layoutParams = it.layoutParams
            layoutParams.width = downIconSize
            layoutParams.height = DensityUtil.toPx(20f)
            it.layoutParams = layoutParams

        }
    }

    /**
     * Coming back to this screen refreshes the arrow colours and the theme label, picking up
     * choices made on screens opened from here.
     */
    override fun onRestart() {
        super.onRestart()
        refreshThemeColors()
        binding.theme.extraText.text = when (BaseApplication.instance.getSharedPreferences("sp_theme", 0).getInt("ThemeMode", -1)) {
            1 -> getString(R.string.mine_theme_light)
            2 -> getString(R.string.mine_theme_dark)
            else -> getString(R.string.mine_theme_follow_system)
        }
    }
}
