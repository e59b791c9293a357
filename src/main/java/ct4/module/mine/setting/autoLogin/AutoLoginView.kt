/*
 * The contract through which AutoLoginPresenter hands the loaded or default setting to the screen.
 */
package ct4.module.mine.setting.autoLogin

import ct4.base.mvp.BaseView
import entity.UserSettingEntity

interface AutoLoginView: BaseView {
    fun showSetting(userSetting: UserSettingEntity)
}
