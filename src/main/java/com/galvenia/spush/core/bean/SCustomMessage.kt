package com.galvenia.spush.core.bean

import androidx.annotation.Keep

/**
 * A custom (pass-through) push: shown to nobody, handed to the app as it came; the app's data is
 * in [extras] (JSON).
 */
@Keep
data class SCustomMessage(
    val spushMsgId: String = "",
    val title: String? = null,
    val content: String? = null,
    val extras: String? = null,
)
