/*
 * Implements the view contract by forwarding to a Fragment held between attach and detach. attach
 * only accepts a view that is itself a Fragment, and every accessor that needs the fragment throws
 * IllegalArgumentException while none is held.
 */
package ct4.base.mvp

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

open class FragmentDelegate : ViewDelegate {
    protected var fragment: Fragment? = null

    final override val lifecycleOwner: LifecycleOwner
        get() = requireNotNull(fragment) { "Fragment must not be null" }

    val viewLifecycleOwner: LifecycleOwner
        get() = requireNotNull(fragment) { "Fragment must not be null" }.viewLifecycleOwner

    /**
     * requireContext also throws IllegalStateException if the fragment is not currently attached
     * to a context.
     */
    val context: Context
        get() = requireNotNull(fragment) { "Fragment must not be null" }.requireContext()

    override fun onAttach() {

    }

    override fun onPause2() {

    }

    final override fun logMessage(message: String?) {

    }

    override fun showToast(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Resolves the string through getStringById and routes it to the overridable
     * showToast(String), so a subclass that changes that overload also changes resource-id toasts.
     */
    final override fun showToast(@StringRes id: Int) {
        showToast(getStringById(id))
    }

    override fun getStringById(@StringRes id: Int): String? {
        return requireNotNull(fragment) { "Fragment must not be null" }.getString(id)
    }

    override fun detach() {
        fragment = null
    }

    override fun attach(view: BaseView?) {
        if (view !is Fragment) {
            throw IllegalArgumentException("IBaseView is not an fragment")
        } else {
            fragment = view
        }
    }
}
