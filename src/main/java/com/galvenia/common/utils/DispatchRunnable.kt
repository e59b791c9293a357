package com.galvenia.common.utils

/** Hands [listener] to [dispatcher] when run. */
class DispatchRunnable(private val dispatcher: NetworkUtils.Dispatcher, private val listener: Runnable) : Runnable {
    override fun run() = dispatcher.dispatch(listener)
}
