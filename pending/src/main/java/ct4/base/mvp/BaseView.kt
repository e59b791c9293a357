package ct4.base.mvp

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

/**
 * Contract for a view, with separate owners for the screen and its view hierarchy.
 */
interface BaseView {

    fun onAttach()

    fun logMessage(message: String)

    fun onPause()

    val lifecycleOwner: LifecycleOwner

    val viewLifecycleOwner: LifecycleOwner

    fun showToast(message: String)

    fun showToast(@StringRes id: Int)

    fun getString(@StringRes id: Int): String

    val context: Context
}
