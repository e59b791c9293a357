/*
 * Both methods run one model call through launchDef and report to the view. A loaded bean, null
 * included, goes to renderPushStatus; a saved bean is confirmed through commitPendingBean.
 */
package ct4.module.mine.setting.pushsetting

import ct4.common.entity.user.NoticePushBean
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Loads and saves the user's push switches (system, news, calendar, account, alerts) and the
 * language of the notices.
 */
class PushSettingPresenter : CT4BasePresenter<PushSettingView>() {

    val model: PushSettingContract.Model = PushSettingModel()

    fun v2pGetPushAuthInfo() {
        launchDef({
            val result = model.p2mGetPushAuthInfo()
            if (result.completeSuccess) {
                view?.renderPushStatus(result.data)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    fun v2pUpdatePushAuthInfo(bean: NoticePushBean) {
        launchDef({
            val result = model.p2mUpdatePushAuthInfo(bean)
            if (result.completeSuccess) {
                view?.commitPendingBean()
            } else {
                // A refused or thrown save shows its message and calls refreshPushStatus, so the
                // switches return to the last confirmed values.
                view?.showToast(result.message)
                view?.refreshPushStatus()
            }
        }, { e ->
            view?.showToast(e.message)
            view?.refreshPushStatus()
        })
    }
}
