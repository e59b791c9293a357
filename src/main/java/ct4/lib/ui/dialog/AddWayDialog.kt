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
import ct4.common.simpleRouter.RouteBuilder

class AddWayDialog constructor(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private val binding: AccountDialogAddWayBinding =
            AccountDialogAddWayBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Without an open-account page for real accounts (type 2), the real-account entry is
        // hidden and never gets a listener.
        if (!hasOpenUrl(2)) {
            binding.stvCreateReal.isVisible = false
        } else {
            binding.stvCreateReal.isVisible = true
            binding.stvCreateReal.setOnClickListener { _ ->
                context.toAccountBinding(2)
                dismiss()
            }
        }
        // The demo entry always gets a listener. It opens the configured demo page (type 3) when
        // there is one, and otherwise the in-app simulated-account flow.
        if (hasOpenUrl(3)) {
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

/** Whether an open-account page is configured for the account [type] (2 real, 3 demo). */
private fun hasOpenUrl(type: Int): Boolean =
    TradeAccountHelper.openUrlConfigs.any { it.type == type && !it.url.isNullOrBlank() }

/** Opens the configured open-account page for [type]. */
private fun Context.toAccountBinding(type: Int) {
    val url = TradeAccountHelper.openUrlConfigs.firstOrNull { it.type == type }?.url ?: return
    RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(url, "common_data_key") }.navigate()
}

/** Opens the in-app simulated (demo) account flow. */
private fun Context.toAccountSimulative() {
    RouteBuilder("MINE_SIMULATE_ACCOUNT_ACTIVITY").navigate()
}
