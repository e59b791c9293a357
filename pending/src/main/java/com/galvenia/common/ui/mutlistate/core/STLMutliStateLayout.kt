/*
 * A FrameLayout, generic over a config type, that exposes its state views as a map keyed by view
 * class and as the most recent view; neither getter reads any stored field.
 */
package com.galvenia.common.ui.mutlistate.core

import android.content.Context
import android.widget.FrameLayout
import multistate.MultiStateView
import java.util.HashMap

class STLMutliStateLayout<config> constructor(context: Context) : FrameLayout(context) {

    // The backing map mMutliStateViews is never assigned, so both getters always fail.
    val allStateView: HashMap<Class<out MultiStateView<Any>>, MultiStateView<config>>
        get() = throw UninitializedPropertyAccessException("lateinit property mMutliStateViews has not been initialized")

    val lastStateView: MultiStateView<config>
        get() = throw UninitializedPropertyAccessException("lateinit property mMutliStateViews has not been initialized")
}
