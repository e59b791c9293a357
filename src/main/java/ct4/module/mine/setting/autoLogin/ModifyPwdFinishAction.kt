/*
 * Click action that first posts an empty string on the MODIFY_USER_PWD event channel and then
 * closes the given activity.
 */
package ct4.module.mine.setting.autoLogin

import com.jeremyliao.liveeventbus.LiveEventBus

class ModifyPwdFinishAction(private val activity: AutoLoginActivity) : () -> Unit {
    override fun invoke(): Unit {
        LiveEventBus.get<String>("MODIFY_USER_PWD").post("")
        activity.finish()
    }
}
