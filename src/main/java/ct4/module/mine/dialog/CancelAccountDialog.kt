/*
 * Account cancellation bottom sheet. The user must tap the agreement group, which enables the
 * apply text, before the apply button runs the UnregisterAction passed in. Two hint lines get the
 * app name placed into their strings.
 */
package ct4.module.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.dialog.base.BaseBottomSheetDialog
import app.module.mine.R
import ct4.module.mine.databinding.DialogCancelAccountBinding
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity.UnregisterAction

class CancelAccountDialog(context: Context, val confirmCallback: UnregisterAction) :
    BaseBottomSheetDialog(context) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    val binding = DialogCancelAccountBinding.inflate(LayoutInflater.from(context))

    init {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.agreeReminderGroup.setOnClickListener {
            // The enabled state of applyCancellationTv serves as the agreement flag, and each tap
            // flips it, so two taps leave it as it started.
            binding.applyCancellationTv.isEnabled = !binding.applyCancellationTv.isEnabled
        }
        binding.applyCancellation.setOnClickListener {
            // Taps made while the text is disabled do nothing.
            if (binding.applyCancellationTv.isEnabled) {
                confirmCallback.invoke()
            }
        }
        val appName = ResourceUtils.getString(R.string.app_name)
        binding.tvHint2.text = context.getString(R.string.mine_cancel_effect4, appName)
        binding.tvHint3.text = context.getString(R.string.mine_cancel_effect5, appName)
    }

    override fun getBinding(): ViewBinding {
        return binding
    }
}
