/*
 * Presenter for PasswordSettingView; it creates and holds one PasswordSettingModel.
 */
package ct4.module.login.setpwd

import ct4.lib.ui.mvp.CT4BasePresenter

class PasswordSettingPresenter : CT4BasePresenter<PasswordSettingView>() {

    val model = PasswordSettingModel()

}
