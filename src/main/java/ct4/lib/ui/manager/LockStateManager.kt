package ct4.lib.ui.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import data.db.AppDatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * App lock state around biometric verification.
 */
object LockStateManager {

    /** The lock check runs on resume only while this is set; it is cleared while a biometric prompt is up. */
    @JvmStatic
    @Volatile
    var lockEnabled: Boolean = true

    /** The app is waiting for the user to unlock it. */
    @JvmStatic
    @Volatile
    var locked: Boolean = false

    /** Cancelling the lock dialog logs the user out (set while the dialog guards the app on start). */
    @JvmStatic
    @Volatile
    var logoutOnCancel: Boolean = false

    /**
     * Tells [callback] whether the user has already chosen a verification setting (true) or should
     * be offered the biometric guide (false).
     */
    @JvmStatic
    fun checkLockState(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        activity.lifecycleScope.launch { check(callback) }
    }

    private suspend fun check(callback: (Boolean) -> Unit) {
        run {
            val hasSetting = withContext(Dispatchers.IO) {
                runCatching {
                    AppDatabaseHolder.instance.userDatabase.userSettingDao().getAllSettings().isNotEmpty()
                }.getOrDefault(true)
            }
            callback(hasSetting)
        }
    }

    /**
     * Same check as [checkLockState] for a screen that is about to finish: the check outlives the
     * activity and reports on the main thread.
     */
    @JvmStatic
    fun register(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { check(callback) }
    }
}
