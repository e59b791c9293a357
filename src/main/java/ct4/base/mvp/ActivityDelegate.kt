package ct4.base.mvp

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

/**
 * The activity counterpart of [FragmentDelegate]: holds the activity between attach and detach and
 * answers the BaseView calls for it. Subclasses add the loading and toast behaviour.
 */
open class ActivityDelegate : ViewDelegate {

    protected var activity: Activity? = null

    override val lifecycleOwner: LifecycleOwner
        get() = requireNotNull(activity as? LifecycleOwner) { "Activity must not be null" }

    override fun onAttach() {
    }

    override fun onPause2() {
    }

    override fun logMessage(message: String?) {
    }

    override fun showToast(message: String?) {
        val context = activity ?: return
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showToast(@StringRes id: Int) {
        showToast(getStringById(id))
    }

    override fun getStringById(@StringRes id: Int): String? {
        return activity?.getString(id)
    }

    override fun detach() {
        activity = null
    }

    /**
     * Only an Activity is accepted; any other BaseView throws.
     */
    override fun attach(view: BaseView?) {
        if (view !is Activity) {
            throw IllegalArgumentException("IBaseView is not an activity")
        }
        activity = view
    }
}
