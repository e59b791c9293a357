package com.galvenia.common.utils

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs [onLaidOut] once, on the first global layout of [view], then stops listening.
 */
class GlobalLayoutChangeListener(
    private val view: View,
    private val onLaidOut: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        onLaidOut()
    }
}
