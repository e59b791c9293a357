package ct4.lib.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.activity.ViewRunnable
import androidx.appcompat.app.AppCompatDialog
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogLoadingBinding

/**
 * Blocking loading indicator. Callers post showRunnable on handler after a short delay, so quick
 * requests never show it, and call dismissLoading when done.
 */
class LoadingDialog(context: Context?) : AppCompatDialog(context ?: throw IllegalArgumentException("no context"), R.style.CT4LoadingDialog) {

    val handler = Handler(Looper.getMainLooper())

    val showRunnable: Runnable = ViewRunnable(this, 4)

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(CommonDialogLoadingBinding.inflate(LayoutInflater.from(context)).root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0f)
    }

    /** Drops a pending show and closes the dialog. */
    fun dismissLoading() {
        handler.removeCallbacks(showRunnable)
        if (isShowing) dismiss()
    }
}
