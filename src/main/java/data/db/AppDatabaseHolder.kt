/*
 * Holds the app-wide Room database "ct4.db", built when this object first loads, and a per-user
 * database served through UserDatabaseLazy. When no user is set, UserDatabaseFactory first
 * restores UserSession.currentUser from stored JSON, under a key that carries the environment
 * name.
 */
package data.db

import androidx.room.Room
import ct4.common.BaseApplication
import ct4.common.database.AppDatabase
import ct4.common.database.UserDatabase
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import json.JsonHelper
import prefs.PreferenceStore
import env.EnvHolder

object AppDatabaseHolder {

    val database: AppDatabase = Room.databaseBuilder(BaseApplication.instance.applicationContext, AppDatabase::class.java, "ct4.db").build()

    val userDatabaseLazy: Lazy<UserDatabase> = UserDatabaseLazy(UserDatabaseFactory)

    /** This holder, as some callers reach it. */
    val instance: AppDatabaseHolder
        get() = this

    /** The database of the current user. */
    val userDatabase: UserDatabase
        get() = userDatabaseLazy.value

    object UserDatabaseFactory : () -> UserDatabase {
        override fun invoke(): UserDatabase {
            if (UserSession.currentUser == null) {
                val key = "key_user_info_" + EnvHolder.envName()
                val store = PreferenceStore.Holder.instance
                val json = store.getString(store.preferences, key)
                UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
            }
            // The file name carries the user id: user 42 opens "ct4_42.db", and with no user it
            // becomes "ct4_null.db".
            return Room.databaseBuilder(
                BaseApplication.instance.applicationContext,
                UserDatabase::class.java,
                "ct4_${UserSession.currentUser?.userId.toString()}.db"
            ).build()
        }
    }
}
