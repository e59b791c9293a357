package com.evretra.bls.uilib.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Main-thread Handler that passes its messages to a listener it holds weakly, so a pending message
 * does not keep a closed screen alive.
 */
class MessageHandler(listener: OnMessageListener) : Handler(Looper.getMainLooper()) {
    private val listenerRef = WeakReference(listener)

    override fun handleMessage(msg: Message) {
        listenerRef.get()?.handleMessage(msg)
    }

    interface OnMessageListener {
        fun handleMessage(msg: Message)
    }
}
