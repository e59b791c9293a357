package com.evretra.bls.uilib.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder
import com.facebook.appevents.AppEvent
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * taskType 0 expects a FragmentActivity (null skips the work) and an EditText; any other value
 * expects an r9.a_2 and an AppEvent.
 */
class MultiTaskRunnable(@JvmField val taskType: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : Runnable {
    override fun run() {
        when(taskType) {
            0 -> {//自动弹出软键盘
                val activity = target as FragmentActivity?
                activity?.let{
                    // This cast runs outside any try, so a non-EditText extra throws out of run().
                    val editText = extra as EditText
                    editText.isFocusable = true
                    editText.requestFocus()
                    val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(editText, 0)
                }
            }
            else -> {//向事件队列添加事件，超过阈值立即上报，否则延时上报
                // 崩溃保护：已标记为崩溃的对象直接跳过
                if (ha.a_2.b(this)) return
                try {
                    val collection: CommentFragmentHolder = r9.d.a()
                    val accessTokenAppIdPair = target as r9.a_2
                    val appEvent = extra as AppEvent
                    // Adding under the holder's lock keeps this add from interleaving with other
                    // code that locks the same object.
                    synchronized(collection) {
                        collection.getEventsState(accessTokenAppIdPair)?.a(appEvent)
                    }
                    // With EXPLICIT_ONLY the count check is skipped and only the delayed flush
                    // below can apply.
                    if (r9.j_2.a_2.b() !== r9.i_2.EXPLICIT_ONLY) {
                        val eventCount = r9.d.a().getEventCount()
                        // Stays 0 if the read fails, so then any queued event causes an immediate
                        // flush.
                        var threshold = 0
                        if (!ha.a_2.b(r9.d::class.java)) {
                            try {
                                threshold = r9.d.b
                            } catch (e: Throwable) {
                                ha.a_2.a(e, r9.d::class.java)
                            }
                        }
                        // Strictly greater: with a threshold of 100, the 101st event flushes at
                        // once and no delayed flush is scheduled.
                        if (eventCount > threshold) {
                            r9.d.e(r9.s_2.EVENT_THRESHOLD)
                            return
                        }
                    }
                    var flushFuture: ScheduledFuture<*>? = null
                    if (!ha.a_2.b(r9.d::class.java)) {
                        try {
                            flushFuture = r9.d.e
                        } catch (e: Throwable) {
                            ha.a_2.a(e, r9.d::class.java)
                        }
                    }
                    // At most one delayed flush is stored at a time; while one is pending, new
                    // events only join the queue.
                    if (flushFuture == null) {
                        var executor: ScheduledExecutorService? = null
                        if (!ha.a_2.b(r9.d::class.java)) {
                            try {
                                executor = r9.d.d_3
                            } catch (e: Throwable) {
                                ha.a_2.a(e, r9.d::class.java)
                            }
                        }
                        var flushRunnable: r9.d.c? = null
                        if (!ha.a_2.b(r9.d::class.java)) {
                            try {
                                flushRunnable = r9.d.f
                            } catch (e: Throwable) {
                                ha.a_2.a(e, r9.d::class.java)
                            }
                        }
                        // Fires after 15 seconds. A null executor throws here, and the outer catch
                        // passes that to ha.a_2.a.
                        val future = executor!!.schedule(flushRunnable, 15, TimeUnit.SECONDS)
                        if (ha.a_2.b(r9.d::class.java)) return
                        try {
                            r9.d.e = future
                        } catch (e: Throwable) {
                            ha.a_2.a(e, r9.d::class.java)
                        }
                    }
                } catch (e: Throwable) {
                    ha.a_2.a(e, this)
                }
            }
        }
    }
}
