package ct4.lib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.view.isVisible
import com.galvenia.common.utils.ResourceUtils
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.R
import ct4.lib.ui.databinding.AccountDialogAddWayBinding
import kotlin.jvm.internal.e0_2

class AddWayDialog constructor(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private val binding: AccountDialogAddWayBinding =
            AccountDialogAddWayBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // When e0_2.d(2, ...) holds, the real-account entry is hidden and never gets a listener.
        if (e0_2.d(2, TradeAccountHelper.openUrlConfigs)) {
            binding.stvCreateReal.isVisible = false
        } else {
            binding.stvCreateReal.isVisible = true
            binding.stvCreateReal.setOnClickListener { _ ->
                context.toAccountBinding(2)
                dismiss()
            }
        }
        // The demo entry always gets a listener. It binds type 3 when e0_2.d(3, ...) holds, and
        // otherwise opens the simulated-account flow.
        if (e0_2.d(3, TradeAccountHelper.openUrlConfigs)) {
            binding.stvCreateDemo.setOnClickListener {
                context.toAccountBinding(3)
                dismiss()
            }
        } else {
            binding.stvCreateDemo.setOnClickListener { _ ->
                context.toAccountSimulative()
                dismiss()
            }
        }
        // This must run after visibility is settled. Only when the real entry shows does it take
        // the theme color and the demo entry get recolored.
        if (binding.stvCreateReal.isVisible) {
            binding.stvCreateReal.setSolidColor(ResourceUtils.getColor(R.color.theme_t6))
            binding.stvCreateDemo.setSolidColor(ResourceUtils.getColor(R.color.grey_g8_1))
            binding.stvCreateDemo.setTextColor(ResourceUtils.getColor(R.color.font_c1))
        }

        binding.tvConnect.setOnClickListener { _ ->
            dismiss()
            // The dialog is dismissed before the connect service is offered.
            TradeAccountHelper.offerConnectService()
        }
        binding.tvCancel.setOnClickListener { _ ->
            dismiss()
        }

        // Set after setContentView: the dialog is pinned to the bottom, full width, as tall as its
        // content.
        window?.let { it.attributes = it.attributes.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        } }
    }

}
