/*
 * Shows the About screen: a title built from the app name, the current version, and taps that
 * start an update check or open feedback. The presenter is exposed so AboutClickListener can reach
 * it, and the check result comes back through onAppUpdateChecked.
 */
package ct4.module.mine.setting.about

import androidx.viewbinding.ViewBinding
import aop.model.ShareBundleHelper
import com.galvenia.common.utils.AppInfoUtils
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.login.LoginNavigationClickListener
import ct4.module.mine.databinding.MineActivityAboutBinding
import views.applyTouchFeedback

@Route(key = "MINE_ABOUT_ACTIVITY", type = 0)
class AboutActivity : CT4BaseMVPActivity<ViewBinding>(), AboutView {

    /**
     * Public so AboutClickListener can read its value. It is built with this activity's
     * ViewModelStore and default factory.
     */
    val presenterDelegate = PresenterLazy(
        AboutPresenter::class,
        this, // owner
        { viewModelStore }, // ownerStore
        { defaultViewModelProviderFactory }, // factoryProducer
    )

    override fun createBinding(): ViewBinding {
        return MineActivityAboutBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The cast holds because createBinding always inflates MineActivityAboutBinding.
        val binding = this.binding as MineActivityAboutBinding
        binding.toolBar.setTitleText(
            ShareBundleHelper.getFormattedString(
                app.module.mine.R.string.mine_home_about,
                ShareBundleHelper.getContextString(
                    ct4.lib.ui.R.string.app_name
                )
            )
        )
        binding.currentVersion.text = AppInfoUtils.getVersion().toString()
        // The version text and the arrow share one listener, so either tap runs the same update
        // check.
        val listener = AboutClickListener(this)
        binding.currentVersion.applyTouchFeedback()
        binding.rightArrowIcon.applyTouchFeedback()

        binding.currentVersion.setOnClickListener(listener)
        binding.rightArrowIcon.setOnClickListener(listener)
        binding.feedback.setOnClickListener(LoginNavigationClickListener(3))
    }


    override fun onAppUpdateChecked(hasUpdate: Boolean) {
        // 这里只处理没有更新时的提示
        if (!hasUpdate) {
            ToastUtils.show(
                ShareBundleHelper.getContextString(R.string.mine_about_check_app_latest)
            )
        }
    }
}
