package com.evretra.bls.uilib.shortcut

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * One quick-entry menu. [menu] is the menu id (-1 the "more" entry, 0 an empty slot); [icon] and
 * [title] are what the entry shows.
 */
@Keep
data class ShortcutMenuBean(
    val menu: Int,
    @DrawableRes var icon: Int = 0,
    var title: String = ""
)
