/*
 * Hosts the up/down color setting screen. It inflates MineActivityUpdownColorSettingBinding as its
 * view and lazily declares an UpDownColorSettingPresenter through PresenterLazy, which gets this
 * activity's ViewModelStore and default factory.
 */
package ct4.module.mine.setting.updowncolorsetting

import androidx.viewbinding.ViewBinding
import ct4.base.mvp.BaseView
import ct4.base.mvp.PresenterLazy
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityUpdownColorSettingBinding

class UpDownColorSettingActivity : CT4BaseMVPActivity<ViewBinding>(), BaseView {

    private val presenter by PresenterLazy(UpDownColorSettingPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })
    override fun createBinding(): ViewBinding {
        val binding = MineActivityUpdownColorSettingBinding.inflate(layoutInflater)
        return binding
    }
}
