/*
 * Shows a centred popup that counts down on its confirm button and then calls onCompleteCallback,
 * but only when its context is a ComponentActivity. onCreate binds the layout, ties the view tree
 * to the activity's lifecycle, and launches the countdown flow in that lifecycle's coroutine
 * scope, so collection stops with it; the confirm click goes to ViewClickHandler.
 */
package ct4.module.login.common.dialog

import android.content.Context
import aop.model.ShareBundleHelper
import androidx.activity.ComponentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import app.ui.listeners.ViewClickHandler
import com.lxj.xpopup.core.CenterPopupView
import ct4.module.login.R
import ct4.module.login.databinding.LoginDialogFindPwdSuccessBinding
import ct4.module.login.forgetpwd.ForgetPasswordActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class FindPwdSuccessDialog(context: Context, val onCompleteCallback: ForgetPasswordActivity.FinishActivityAction) : CenterPopupView(context) {
    companion object {
        const val DEFAULT_COUNT = 0
    }

    lateinit var binding: LoginDialogFindPwdSuccessBinding

    override fun getImplLayoutId() = R.layout.login_dialog_find_pwd_success

    override fun onCreate() {
        binding = LoginDialogFindPwdSuccessBinding.bind(popupImplView)

        if (context is ComponentActivity) {
            // Registering the activity as owner is what makes findViewTreeLifecycleOwner()!!
            // below non-null. For any other context, no countdown runs and the callback is never
            // fired from here.
            setViewTreeLifecycleOwner(context as ComponentActivity)
            // 3 秒倒计时，结束后回调
            flow {
                // Emits 3, 2, 1 with a one-second delay after each, so the text shows 3, then 2,
                // then 1, and the flow completes about three seconds after launch.
                for (i in 3 downTo 1) {
                    emit(i)
                    delay(1000)
                }
            }.flowOn(Dispatchers.Main).onEach { count ->
                binding.tvConfirm.text =
                    ShareBundleHelper.getFormattedString(R.string.login_find_success_dialog_login, count)
            }.onCompletion {
                // onCompletion also runs when the lifecycle scope cancels the collection, so the
                // callback can fire before the count reaches the end.
                onCompleteCallback.invoke()
            }.launchIn(findViewTreeLifecycleOwner()!!.lifecycle.coroutineScope)
        }

        binding.tvConfirm.setOnClickListener(ViewClickHandler(this, 11))
    }

}
