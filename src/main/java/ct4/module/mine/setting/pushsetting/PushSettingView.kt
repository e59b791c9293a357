package ct4.module.mine.setting.pushsetting

import ct4.base.mvp.BaseView
import ct4.common.entity.user.NoticePushBean

/**
 * View of the push settings screen.
 */
interface PushSettingView : BaseView {
    /** Shows the server's push switches and notice language; null turns every switch off. */
    fun renderPushStatus(data: NoticePushBean?)

    /** The upload went through: the pending switches become the current ones. */
    fun commitPendingBean()

    /** The upload failed: the switches go back to the current ones. */
    fun refreshPushStatus()
}
