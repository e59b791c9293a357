/*
 * A centered dialog shown when the session is forced offline. When it is created, it logs the user
 * out, picks its message from the reason code and wires its two buttons to click handlers built
 * with this dialog and a numeric code. The caller's callback runs on every dismissal.
 */
package ct4.lib.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.lxj.xpopup.core.CenterPopupView
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogForcedOfflineBinding
import aop.model.ShareBundleHelper
import app.click.ClickDispatcher2
import app.click.ClickListener

/**
 * 强制下线弹框
 */
@SuppressLint("ViewConstructor")
class ForcedOfflineDialog(
    activity: Activity,
    private val reason: Int,
    private val callback: () -> Unit
) : CenterPopupView(activity) {

    private lateinit var binding: CommonDialogForcedOfflineBinding

    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog_forced_offline
    }

    /**
     * The logout happens during creation, before any button is pressed, so the session is already
     * cleared by the time the user reads the message.
     */
    override fun onCreate() {
        super.onCreate()
        binding = CommonDialogForcedOfflineBinding.bind(popupImplView)
        // 登出
        UserSession.onLogout(false)
        // "Log in again" opens home, then the login screen over it; "Cancel" opens home.
        binding.tvConfirm.setOnClickListener(ClickListener(this, 11))

        // Reason 4 gets the offline-notice text. Every other value, including unknown ones, gets
        // the relogin text.
        binding.tvContent.text = if(reason == 4) {
            ShareBundleHelper.getContextString(R.string.common_offline_notify_tip)
        } else {
            ShareBundleHelper.getContextString(R.string.login_status_change_need_relogin)
        }

        binding.tvBack.setOnClickListener(ClickDispatcher2(this, 6))
    }


    /**
     * callback runs before the base class's own dismissal handling.
     */
    override fun onDismiss() {
        callback.invoke()
        super.onDismiss()
    }

}
