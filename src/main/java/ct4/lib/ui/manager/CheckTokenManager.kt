package ct4.lib.ui.manager

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import ct4.common.user.UserSession
import ct4.lib.ui.manager.biometric.BiometricDispatcher
import ct4.lib.ui.manager.biometric.BiometricResultListener
import data.db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Auto-login of a returning user. When the user chose biometric verification for auto-login
 * (a stored setting of type 0 or above, the BiometricDispatcher type), the app stays locked until
 * that check passes; cancelling it logs the user out. [onSkip] runs when there is nothing to
 * check, [onDone] when the check has ended.
 */
object CheckTokenManager {

    @JvmStatic
    fun autoLogin(onSkip: () -> Unit, activity: Activity, onDone: () -> Unit) {
        val owner = activity as? FragmentActivity
        if (owner == null || !UserSession.isLoggedIn() || !LockStateManager.lockEnabled) {
            onSkip()
            return
        }
        owner.lifecycleScope.launch {
            val type = withContext(Dispatchers.IO) {
                runCatching {
                    AppDatabaseHolder.instance.userDatabase.userSettingDao().getAllSettings().firstOrNull()?.type
                }.getOrNull()
            } ?: -1
            if (type < 0) {
                onSkip()
                return@launch
            }
            LockStateManager.locked = true
            LockStateManager.logoutOnCancel = true
            BiometricDispatcher.launch(activity, type, object : BiometricResultListener {
                override fun onSuccess() {
                    LockStateManager.locked = false
                }

                override fun onFailure() {}

                override fun onFinished() {
                    LockStateManager.logoutOnCancel = false
                    onDone()
                }
            })
        }
    }
}
