package com.evretra.bls.uilib.shortcut

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The expanded menu over the top of a chat or news page; tapping outside its content hides it.
 */
class ChatTopMenuExpand @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
