package ct4.module.mine.setting.updowncolorsetting

import ct4.base.mvp.BaseView
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Presenter of the rise/fall colour screen; the choice itself is made and saved by the
 * UpDownColorWidget of its layout.
 */
class UpDownColorSettingPresenter : CT4BasePresenter<BaseView>() {
    val model: UpDownColorSettingContract.Model = UpDownColorSettingModel()
}
