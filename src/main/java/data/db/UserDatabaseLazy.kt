/*
 * Lazy holder that reuses one database per user id and rebuilds it when the current user's id
 * differs from the id recorded at the last build. Before each comparison it restores
 * UserSession.currentUser from stored JSON if none is set. A first check runs without the lock and
 * a second one under it, so only one thread rebuilds. On a switch, the old database is closed
 * before initializer runs.
 */
package data.db

import androidx.room.RoomDatabase
import ct4.common.user.UserSession
import ct4.common.entity.UserBean
import json.JsonHelper
import prefs.PreferenceStore
import env.EnvHolder

/**
 * 用户数据库懒加载类，支持多线程安全与用户登录状态变化动态切换数据库实例
 * @param initializer 全局初始化器，当登录状态变化重新初始化数据
 */
class UserDatabaseLazy<T : RoomDatabase>(val initializer: () -> T) : Lazy<T> {

    /**
     * Holds UninitializedValue until the first build, then the latest database; Volatile lets
     * unlocked reads see a build made on another thread.
     */
    @Volatile
    var cached: Any? = UninitializedValue

    /**
     * Id recorded after each build; it is null when no user could be resolved, so that database is
     * reused while the user stays null.
     */
    @Volatile
    var lastUserId:Long? = null

    // 添加锁保证线程安全
    val lock = this

    override val value: T
        get() {
            // 检查是否需要重新加载数据库
            if (cached !== UninitializedValue) {
                if (UserSession.currentUser == null) {
                    val key = "key_user_info_" + EnvHolder.envName()
                    val store = PreferenceStore.Holder.instance
                    val json = store.getString(store.preferences, key)
                    UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
                }
                // For example, if the database was built for user 7 and the user is still 7, the
                // cached one is returned; if the user is now 9, the code goes on to the locked
                // rebuild.
                if (lastUserId == UserSession.currentUser?.userId) {
                    @Suppress("UNCHECKED_CAST")
                    return cached as T
                }
            }

            synchronized(lock) {
                // 双重检查锁定（DCL）确保线程安全
                if (cached !== UninitializedValue) {
                    if (UserSession.currentUser == null) {
                        val key = "key_user_info_" + EnvHolder.envName()
                        val store = PreferenceStore.Holder.instance
                        val json = store.getString(store.preferences, key)
                        UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
                    }
                    if (lastUserId == UserSession.currentUser?.userId) {
                        @Suppress("UNCHECKED_CAST")
                        return cached as T
                    }
                }

                // 登录状态变化，关闭旧数据库
                if (cached != UninitializedValue && cached is RoomDatabase) {
                    (cached as RoomDatabase).close()
                }

                // 创建新数据库实例
                val newDb = initializer()
                cached = newDb
                if (UserSession.currentUser == null) {
                    val key = "key_user_info_" + EnvHolder.envName()
                    val store = PreferenceStore.Holder.instance
                    val json = store.getString(store.preferences, key)
                    UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
                }
                // Recorded after initializer, which may itself restore the user, so the id matches
                // the database just built.
                lastUserId = UserSession.currentUser?.userId
                return newDb
            }
        }

    /**
     * Stays true across user switches, since cached is replaced and never reset to the marker.
     */
    override fun isInitialized(): Boolean = cached !== UninitializedValue
}
