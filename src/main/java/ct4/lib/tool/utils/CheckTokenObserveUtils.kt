package ct4.lib.tool.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import ct4.common.user.UserSession

/**
 * Watches the app process: each time the app comes to the foreground with a logged-in session,
 * [popupLiveData] fires so the home screen can run its checks for that session (queued dialogs
 * such as the notification permission request).
 */
object CheckTokenObserveUtils : DefaultLifecycleObserver {

    val popupLiveData = MutableLiveData<Boolean>()

    override fun onStart(owner: LifecycleOwner) {
        if (UserSession.isLoggedIn()) {
            popupLiveData.postValue(true)
        }
    }
}
