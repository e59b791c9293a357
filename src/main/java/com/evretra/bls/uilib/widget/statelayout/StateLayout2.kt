/*
 * A FrameLayout that keeps an optional no-argument action and, from construction on, has a
 * ClickDispatcher as its click listener.
 */
package com.evretra.bls.uilib.widget.statelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.click.ClickDispatcher

/**
 * A frame whose tap runs onClickAction.
 */
class StateLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null by default; the frame stores this action but never calls it itself.
     */
    var onClickAction: (() -> Unit)? = null

    init {
        // Set in init, so every constructor overload gets this listener. Android's
        // setOnClickListener also makes the frame clickable. Any later setOnClickListener call
        // replaces the dispatcher.
        setOnClickListener(ClickDispatcher(this, 7))
    }
}
