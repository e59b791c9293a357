package crash.guard

import com.facebook.o0_2
import com.facebook.r_2
import crashreport.CrashAnalyzer
import crashreport.CrashData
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
        // While disabled, the object is not recorded and nothing is analyzed or saved.
        if (enabled) {
            ignoredObjects.add(o)
            // 读取该字段以确保 r_2 已初始化
            r_2.a_5
            // The object is recorded even when this check fails. Only analysis and saving depend
            // on it.
            if (o0_2.c()) {
                CrashAnalyzer.analyze(e)
                CrashData.Builder.build(e, CrashData.Type.CrashShield).save()
            }
        }
    }

}
