/*
 * Loads and saves the auto-login setting inside launchWithCatch, and tags each new entity with the
 * current user's id. Reads go back to the view through showSetting. Writes report nothing back.
 */
package ct4.module.mine.setting.autoLogin

import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import data.db.AppDatabaseHolder
import entity.UserSettingEntity
import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore

class AutoLoginPresenter : CT4BasePresenter<AutoLoginView>() {

    fun querySetting() {
        launchWithCatch({
            val settingDao = AppDatabaseHolder.instance.userDatabase.userSettingDao()
            // Only the first row that getAllSettings returns is used, whichever user it belongs
            // to.
            val userSetting = settingDao.getAllSettings().firstOrNull()
            if (userSetting != null) {
                view?.showSetting(userSetting)
            } else {
                // With no stored row, the view gets type -2 for the current user. This default is
                // not written to the database.
                view?.showSetting(
                    UserSettingEntity(
                        currentUserId(), -2
                    )
                )
            }
        }, null)
    }

    fun insertSetting(type: Int) {
        launchWithCatch({
            val settingDao = AppDatabaseHolder.instance.userDatabase.userSettingDao()
            settingDao
                .insertSetting(
                    UserSettingEntity(
                        currentUserId(),
                        type
                    )
                )
        }, null)
    }

    // Restores the cached user from preferences when it is not in memory yet; "0" when there is no user.
    private fun currentUserId(): String {
        if (UserSession.user == null) {
            val key = "key_user_info_" + EnvHolder.keySuffix()
            val store = PreferenceStore.instance
            val json = store.getString(store.storage, key)
            // A restored user is kept in UserSession, so later calls skip the preference read. For
            // example, userId 42 yields "42".
            UserSession.user = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        val user = UserSession.user
        return (user?.userId ?: 0L).toString()
    }
}
