/*
 * Reacts to the outcome of a biometric prompt for the guide activity. On success it stores a user
 * setting in the local database, shows a toast and closes the activity; on failure it posts an
 * AuthenticationOpenView task to the root view; when finished it copies the enabled flag into
 * LockStateManager.
 */
package ct4.module.login.guide

import androidx.lifecycle.lifecycleScope
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.manager.LockStateManager
import ct4.lib.ui.manager.biometric.BiometricResultListener
import ct4.module.login.R
import data.db.AppDatabaseHolder
import entity.UserSettingEntity
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class SetViewAfterBiometricListener(
    private val activity: BiometricAuthGuideActivity,
    private val enabled: Boolean
) : BiometricResultListener {

    override fun onSuccess() {
        // The database work is tied to the activity's lifecycle scope, and the toast and finish
        // below do not wait for it to complete.
        activity.lifecycleScope.launch {
            val userSettingDao = AppDatabaseHolder.userDatabaseLazy.value.userSettingDao()
            // Load the cached user from local storage when it is not in memory yet
            if (UserSession.cachedUser == null) {
                // The stored user is keyed per environment, so each environment keeps its own
                // saved user.
                val key = "key_user_info_" + EnvHolder.currentEnvKey()
                val store = PreferenceStore.Holder.instance
                val json = store.getString(store.prefs, key)
                UserSession.cachedUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
            }
            // With no cached user the setting is stored under the user id "0".
            val user = UserSession.cachedUser
            userSettingDao.insertSetting(
                UserSettingEntity(
                    (user?.userId ?: 0L).toString(),
                    0
                )
            )
        }
        activity.showToast(
            activity.getString(R.string.login_start_biometric_auth_success)
        )
        activity.finish()
    }

    override fun onFailure() {
        activity.binding.root.post(
            AuthenticationOpenView(
                enabled
            )
        )
    }

    override fun onFinished() {
        LockStateManager.lockEnabled = enabled
    }
}
