/*
 * Shows the account-not-available notice with only cancel and confirm, and relabels confirm with
 * the account management text. It uses the same shared tip layout as AccountConnectFailDialog.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import app.listener.ClickDispatcher
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogAccountTipBinding

/**
 * Tells the user the current trading account cannot be used; confirm opens account management.
 */
class AccountNotAvailableDialog(context: Context) : AppCompatDialog(context, R.style.CT4AlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CommonDialogAccountTipBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // 80% of the screen width, so 720 px gives 576 px; the height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvTitle.setText(R.string.common_account_not_available_title)
        binding.tvMessage.setText(R.string.common_account_not_available_tips)
        // Hidden because confirm takes over the manage role here; it is set explicitly rather than
        // left to the layout's default.
        binding.tvManage.visibility = View.GONE
        binding.tvCancel.setOnClickListener(ClickDispatcher(this, 8))
        binding.tvConfirm.setText(R.string.common_account_manage)
        binding.tvConfirm.setOnClickListener(CalendarDateClickListener(this, 6))
    }
}
