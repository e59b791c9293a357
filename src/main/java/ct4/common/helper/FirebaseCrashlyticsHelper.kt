/*
 * Gives lazy access to the Crashlytics instance and records custom keys, choosing the setter by
 * the value's runtime type.
 */
package ct4.common.helper

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * Firebase Crashlytics 辅助工具类
 * 提供对 FirebaseCrashlytics 的线程安全单例访问
 */
object FirebaseCrashlyticsHelper {
    // 使用同步懒加载确保在多线程环境下只初始化一次
    private val crashlyticsLazy = lazy {
        // The instance is fetched on the first getCrashlytics call, not when the object loads.
        Firebase.crashlytics
    }

    /**
     * 获取 FirebaseCrashlytics 实例
     */
    fun getCrashlytics() = crashlyticsLazy.value

    /**
     * 设置Crashlytics自定义键值对
     * 根据值的类型自动选择合适的setCustomKey重载方法
     */
    fun setCrashlyticsKey(value: Any?, key: String) {
        // Only the six listed types are recorded. Null or any other type, such as a Short, matches
        // no branch and sets nothing.
        when (value) {
            is Int -> getCrashlytics().setCustomKey(key, value as Int)
            is Boolean -> getCrashlytics().setCustomKey(key, value as Boolean)
            is Long -> getCrashlytics().setCustomKey(key, value as Long)
            is Float -> getCrashlytics().setCustomKey(key, value as Float)
            is Double -> getCrashlytics().setCustomKey(key, value as Double)
            is String -> getCrashlytics().setCustomKey(key, value as String)
        }
    }
}
