package com.evretra.bls.uilib.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent

/**
 * taskType 0 expects a FragmentActivity (null skips the work) and an EditText; any other value
 * expects an AccessTokenAppIdPair and an AppEvent.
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
                // The Facebook SDK's event queue counts the events, sends them at once past its
                // threshold and otherwise schedules a delayed flush.
                FacebookEventQueue.add(target as AccessTokenAppIdPair, extra as AppEvent)
            }
        }
    }
}
