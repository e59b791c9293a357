package ct4.module.mine.setting.about

import android.content.Context
import ct4.base.mvp.BaseView

/**
 * AboutActivity implements this to report update-check results.
 */
interface AboutView : BaseView {
    /**
     * 检测App是否有更新的回调
     */
    fun onAppUpdateChecked(hasUpdate: Boolean)

    /** The context of the screen (the activity itself). */
    fun getContext2(): Context? = lifecycleOwner as? Context
}
