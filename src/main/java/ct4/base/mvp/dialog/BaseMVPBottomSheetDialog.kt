/*
 * A bottom-sheet dialog fragment that passes each BaseView call unchanged to its delegate and acts
 * as its own lifecycle owner; the delegate's attach and detach bracket the fragment's time with a
 * host.
 */
package ct4.base.mvp.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ct4.base.mvp.BaseView
import ct4.base.mvp.FragmentDelegate
import ct4.base.mvp.ViewDelegate

/**
 * Bottom sheet of the MVP layer: a [BaseView] whose view calls go to the [ViewDelegate], attached
 * in onAttach and detached in onDestroy, as in BaseMVPFragment.
 */
abstract class BaseMVPBottomSheetDialog(
    private val delegate: ViewDelegate = FragmentDelegate()
) : BottomSheetDialogFragment(), BaseView {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate.attach(this)
    }

    override fun onDestroy() {
        delegate.detach()
        super.onDestroy()
    }

    /**
     * The fragment itself, not its view lifecycle, is the owner handed to observers.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = this

    /**
     * This no-argument onAttach is the BaseView call, separate from the fragment lifecycle
     * onAttach(Context) above.
     */
    override fun onAttach() {
        delegate.onAttach()
    }

    override fun onPause2() {
        delegate.onPause2()
    }

    override fun logMessage(message: String?) {
        delegate.logMessage(message)
    }

    override fun showToast(message: String?) {
        delegate.showToast(message)
    }

    override fun showToast(@StringRes id: Int) {
        delegate.showToast(id)
    }

    override fun getStringById(@StringRes id: Int): String? {
        return delegate.getStringById(id)
    }
}
