/*
 * Handles the result from the password-setting screen, and only an OK result does anything. It
 * posts the account input on the reset-password event, then shows a success dialog that finishes
 * the activity when the dialog calls back. Any other result code leaves the screen unchanged.
 */
package ct4.module.login.forgetpwd

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import com.lxj.xpopup.enums.PopupAnimation
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.simpleRouter.SimpleRouter
import ct4.module.login.common.dialog.FindPwdSuccessDialog
import ct4.module.login.accountinput.AccountInputFragment
import com.lxj.xpopup.core.PopupInfo

class PasswordSettingResultCallback(private val activity: ForgetPasswordActivity) :
    ActivityResultCallback<SimpleRouter.Result> {

    override fun onActivityResult(result: SimpleRouter.Result) {
        if (result.resultCode == Activity.RESULT_OK) {
            //通过 Event-Bus 分发重置密码事件.
            val inputBean = activity.binding.fcvInput.getFragment<AccountInputFragment>().getAccountInputBean()
            LiveEventBus.get<Any?>("RESET_PASSWORD_EVENT")
                .post(inputBean)

            //弹出提示弹窗
            val dialog = FindPwdSuccessDialog(activity) {
                activity.finish()
            }
            // 弹窗不可通过返回键或点击外部关闭，从底部渐入
            val popupInfo = PopupInfo()
            popupInfo.hasShadowBg = true
            popupInfo.atView = null
            popupInfo.maxWidth = 0
            popupInfo.maxHeight = 0
            popupInfo.isRequestFocus = true
            // The popup instance is kept after it is dismissed instead of being destroyed.
            popupInfo.isDestroyOnDismiss = false
            popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom
            popupInfo.isDismissOnBackPressed = false
            popupInfo.isDismissOnTouchOutside = false
            dialog.popupInfo = popupInfo
            dialog.show()
        }
    }

}
