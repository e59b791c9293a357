/*
 * Coroutine dispatcher singleton that builds one CoroutineScheduler from DispatcherConfig when
 * first initialized and lets SchedulerDispatcher route all work to it. limitedParallelism below
 * corePoolSize defers to the base class, and close always throws.
 */
package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import support2.LimitedDispatcher
import support2.requirePositiveParallelism

internal object DefaultDispatcher : SchedulerDispatcher() {

    init {
        val coreWorkerCount = DispatcherConfig.corePoolSize
        val maxWorkerCount = DispatcherConfig.maxPoolSize
        val idleWorkerKeepAliveNs = DispatcherConfig.idleWorkerKeepAliveNs
        val schedulerName = DispatcherConfig.schedulerName

        this.scheduler = CoroutineScheduler(coreWorkerCount, idleWorkerKeepAliveNs, schedulerName, maxWorkerCount)
    }

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        // 验证并行度值是否合法
        parallelism.requirePositiveParallelism()

        // 如果并行度大于等于核心工作线程池大小，返回自身或封装后的分发器
        return if (parallelism >= DispatcherConfig.corePoolSize) {
            // E.g. with corePoolSize 4 and parallelism 8, a null name returns this dispatcher
            // itself, and a non-null name returns a LimitedDispatcher wrapping it.
            name?.let { LimitedDispatcher(this, it) } ?: this
        } else {
            // 否则调用父类的实现
            super.limitedParallelism(parallelism, name)
        }
    }

    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    override fun toString(): String = "Dispatchers.Default"
}
