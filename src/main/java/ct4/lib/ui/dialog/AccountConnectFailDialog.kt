/*
 * Builds the connect-failure dialog from the account tip layout, with three buttons and the title
 * and message set in onCreate. The layout is shared with AccountNotAvailableDialog, so each dialog
 * sets its own texts and the manage button's visibility.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import app.click.ClickDispatcher3
import app.click.ClickDispatcher4
import com.evretra.bls.market.detail.comment.adapter.CommentActionClickListener
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogAccountTipBinding

/**
 * Tells the user the trading account could not be connected: close, open account management, or
 * retry (onRetry runs after the dialog closes).
 */
class AccountConnectFailDialog(context: Context, private val onRetry: () -> Unit) :
    AppCompatDialog(context, R.style.CT4AlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CommonDialogAccountTipBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The width is set after setContentView to 80% of the screen width, so 1080 px gives 864
        // px; the height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvTitle.setText(R.string.common_account_connect_fail_title)
        binding.tvMessage.setText(R.string.common_account_connect_fail_tips)
        // The cancel and manage taps go to listener objects that receive this dialog and a number.
        binding.tvCancel.setOnClickListener(ClickDispatcher4(this, 10))
        binding.tvManage.visibility = View.VISIBLE
        binding.tvManage.setOnClickListener(ClickDispatcher3(this, 9))
        binding.tvConfirm.setText(R.string.common_retry)
        binding.tvConfirm.setOnClickListener(CommentActionClickListener(this, onRetry))
    }
}
