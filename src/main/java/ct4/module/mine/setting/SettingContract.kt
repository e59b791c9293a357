/*
 * Declares the settings model's suspend calls for logout and update checks, and a presenter base
 * bound to SettingView.
 */
package ct4.module.mine.setting

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.lib.ui.manager.AppUpdateBean
import ct4.lib.ui.mvp.CT4BasePresenter

interface SettingContract {
    interface Model : IBaseModel {
        suspend fun logOut(): ReturnModel<Any>
        suspend fun p2mCheckAppUpdate(): ReturnModel<AppUpdateBean>
    }

    abstract class Presenter : CT4BasePresenter<SettingView>()
}
