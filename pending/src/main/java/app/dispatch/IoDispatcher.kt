/*
 * Sends coroutine work to the scheduler owned by DefaultDispatcher, so both dispatchers share its
 * workers. Every submit passes true as the second argument, and dispatchYield also sets the third.
 * limitedParallelism compares against maxPoolSize rather than corePoolSize.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import support2.LimitedDispatcher
import support2.requirePositiveParallelism

internal object IoDispatcher : CoroutineDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Touching DefaultDispatcher here runs its init, so the scheduler exists before this call.
        DefaultDispatcher.scheduler.submit(block, true, false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        DefaultDispatcher.scheduler.submit(block, true, true)
    }

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        // 验证并行度值是否合法
        parallelism.requirePositiveParallelism()

        // 如果并行度大于等于最大线程池大小，返回自身或封装后的分发器
        return if (parallelism >= DispatcherConfig.maxPoolSize) {
            name?.let { LimitedDispatcher(this, it) } ?: this
        } else {
            // 否则调用父类的实现
            super.limitedParallelism(parallelism, name)
        }
    }

    override fun toString(): String = "Dispatchers.IO"
}
