package com.galvenia.spush.core.bean

import androidx.annotation.Keep
import com.galvenia.spush.core.constant.ManufactureType

/**
 * A notification push: its id, the channel it came through, title and text, the app's extra
 * data (JSON) that says what opening it should show, and the URL of its large icon.
 */
@Keep
data class SNotificationMessage(
    val spushMsgId: String = "",
    val manufactureType: ManufactureType = ManufactureType.SPUSH,
    val title: String? = null,
    val content: String? = null,
    val spushExtras: String = "",
    val largeIcon: String? = null,
) {
    /** The notification's text. */
    val message: String? get() = content

    /** The app's extra data (JSON). */
    val extras: String? get() = spushExtras
}
