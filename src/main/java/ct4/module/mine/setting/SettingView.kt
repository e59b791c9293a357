/*
 * Callbacks the settings screen receives: logout finished, and whether an app update exists.
 */
package ct4.module.mine.setting

import ct4.base.mvp.BaseView

interface SettingView : BaseView {
    /**
     * 注销后回调
     */
    fun onLogOut()

    /**
     * 检测App是否有更新的回调
     */
    fun onAppUpdateChecked(hasUpdate: Boolean)
}
