/*
 * Records objects whose code threw while enabled, and, when the Facebook SDK's automatic event
 * logging is on, passes the throwable to its exception analyzer and saves it as CrashShield
 * instrument data.
 */
package crash.guard

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

    @JvmField
    var enabled: Boolean = false

    @JvmField
    val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun isIgnored(o: Any) = ignoredObjects.contains(o)

    /**
     * 记录出错的对象；满足条件时分析并保存该异常。
     * @param e 异常
     * @param o 出错的对象
     */
    @JvmStatic
    fun ignoreCrash(e: Throwable?, o: Any) {
        if (enabled) {
            ignoredObjects.add(o)
            // 读取该字段以确保 SDK 已初始化
            FacebookSdk.isInitialized()
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ExceptionAnalyzer.execute(e)
                InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
            }
        }
    }

}
