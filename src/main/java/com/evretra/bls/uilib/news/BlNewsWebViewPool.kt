package com.evretra.bls.uilib.news

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Ready news web views, so a news page does not wait for a WebView to start. Pooled views sit on
 * a MutableContextWrapper around the application context and never hold an activity.
 */
object BlNewsWebViewPool {

    @JvmStatic
    val pool: ConcurrentLinkedQueue<BlNewsWebView> = ConcurrentLinkedQueue()

    /** The same pool, as the detail screens name it. */
    @JvmStatic
    val queue: ConcurrentLinkedQueue<BlNewsWebView>
        get() = pool

    /** Builds one view ahead of the first news page. */
    @JvmStatic
    fun prepare(context: Context) {
        if (pool.isEmpty()) {
            pool.offer(BlNewsWebView(MutableContextWrapper(context.applicationContext), false))
        }
    }

    @JvmStatic
    fun isInPool(view: BlNewsWebView): Boolean = pool.contains(view)

    /** Takes the view off its screen and puts it back in the pool. */
    @JvmStatic
    fun recycle(view: BlNewsWebView) {
        (view.parent as? ViewGroup)?.removeView(view)
        (view.context as? MutableContextWrapper)?.let { it.baseContext = it.applicationContext }
        view.scrollTo(0, 0)
        if (!pool.contains(view)) pool.offer(view)
    }

    @JvmStatic
    fun release(view: BlNewsWebView) = recycle(view)

    @JvmStatic
    fun destroy(view: BlNewsWebView) {
        pool.remove(view)
        (view.parent as? ViewGroup)?.removeView(view)
        view.stopLoading()
        view.removeAllViews()
        view.destroy()
    }
}
