package ct4.module.market.common.dialog

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import ct4.base.mvp.BasePresenter
import ct4.base.mvp.BaseView
import ct4.base.mvp.dialog.BaseMVPBottomSheetDialog

/**
 * The dialog's presenter, kept in the dialog's ViewModel store; the dialog is attached as its view
 * on first use.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified P : BasePresenter<*>> BaseMVPBottomSheetDialog.providePresenter(): Lazy<P> =
    lazy(LazyThreadSafetyMode.NONE) {
        val presenter = ViewModelProvider(this)[P::class.java]
        (presenter as BasePresenter<BaseView>).attachView(this)
        presenter
    }

fun BaseView.showToastById(@StringRes id: Int) {
    showToast(id)
}
