/*
 * Callback the About screen implements to receive the update check result.
 */
package ct4.module.mine.setting.about

import ct4.base.mvp.BaseView

interface AboutView : BaseView {
    /**
     * 检测App是否有更新的回调
     */
    fun onAppUpdateChecked(hasUpdate: Boolean)
}
