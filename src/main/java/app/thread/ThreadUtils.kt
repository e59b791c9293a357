package app.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Background work on a shared thread pool and main-thread posting.
 */
object ThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val threadCount = AtomicInteger()

    /** The shared pool for background work. */
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool(ThreadFactory { r ->
        Thread(r, "app-worker-" + threadCount.incrementAndGet())
    })

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    @JvmStatic
    fun execute2(runnable: Runnable) = execute(runnable)

    /** Runs on the main thread, after anything already queued there. */
    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun post2(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun postDelayed2(runnable: Runnable, delayMillis: Long) = postDelayed(runnable, delayMillis)

    /** Runs at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = runOnUiThread(runnable)
}
