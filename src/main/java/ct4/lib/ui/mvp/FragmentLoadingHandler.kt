/*
 * Loading and toast delegate for fragments: when useActivity is true and the host activity is a
 * BaseView, calls go to it; otherwise the fragment keeps its own loading dialog, shown 300 ms
 * after onPause2 and dismissed in onAttach.
 */
package ct4.lib.ui.mvp

import ct4.base.mvp.BaseView
import ct4.base.mvp.FragmentDelegate
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.LoadingDialog

/**
 * 加载状态代理类
 */
class FragmentLoadingHandler(
    private val useActivity: Boolean
) : FragmentDelegate() {
    private var hostView: BaseView? = null

    private var loadingDialog: LoadingDialog? = null

    override fun attach(view: BaseView?) {
        super.attach(view)
        if (useActivity) {
            val activity = fragment?.requireActivity()
            if (activity is BaseView) hostView = activity
        }
    }

    override fun detach() {
        // Dismisses and drops the dialog, so a later onPause2 builds a new one.
        fragment = null
        hostView = null
        loadingDialog?.dismissLoading()
        loadingDialog = null
    }

    override fun onAttach() {
        // Because the host call returns Unit, the ?: branch runs only when hostView is null.
        hostView?.onAttach() ?: run {
            loadingDialog?.dismissLoading()
        }
    }

    override fun onPause2() {
        hostView?.onPause2() ?: run {
            val loading = loadingDialog ?: LoadingDialog(context)
            if (!loading.isShowing) {
                loading.handler.removeCallbacks(loading.showRunnable)
                loading.handler.postDelayed(loading.showRunnable, 300)
            }
            loadingDialog = loading
        }
    }

    /**
     * Also falls back to super when the host returns null.
     */
    override fun getStringById(id: Int): String? =
        hostView?.getStringById(id) ?: super.getStringById(id)

    override fun showToast(msg: String?) {
        hostView?.showToast(msg) ?: run {
            context.let {
                if (!msg.isNullOrEmpty()) ToastUtils.show(msg)
            }
        }
    }
}
