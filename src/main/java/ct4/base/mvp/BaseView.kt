/*
 * Contract that presenters use to reach a view: lifecycle callbacks, a lifecycle owner, logging,
 * toasts and string-resource lookup.
 */
package ct4.base.mvp

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

interface BaseView {

    fun onAttach()

    fun logMessage(message: String?)

    fun onPause2()

    val lifecycleOwner: LifecycleOwner

    fun showToast(message: String?)

    fun showToast(@StringRes id: Int)

    fun getStringById(@StringRes id: Int): String?

}
