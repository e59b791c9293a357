/*
 * Drives an activity's loading dialog: onPause2 schedules it to appear after 300 ms, onAttach
 * dismisses it, and toasts show only for non-empty text while an activity exists.
 */
package ct4.lib.ui.mvp

import ct4.base.mvp.ActivityDelegate
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.LoadingDialog

/**
 * 加载状态处理类
 */
class ActivityLoadingHandler : ActivityDelegate() {
    private var loadingDialog: LoadingDialog? = null

    override fun onAttach() {
        loadingDialog?.dismissLoading()
    }

    override fun onPause2() {
        val loading = loadingDialog ?: LoadingDialog(activity)
        if (!loading.isShowing) {
            // Cancelling first keeps one pending show and restarts the delay.
            loading.handler.removeCallbacks(loading.showRunnable)
            loading.handler.postDelayed(loading.showRunnable, 300)
        }
        loadingDialog = loading
    }

    override fun showToast(msg: String?) {
        activity?.let {
            if (!msg.isNullOrEmpty()) ToastUtils.show(msg)
        }
    }
}
