package com.galvenia.spush.core.bean

import androidx.annotation.Keep

/** The result of an alias or tags request: its sequence number, the server's subCode and the value. */
@Keep
data class SPushMessage(
    val seq: Int = 0,
    val code: String? = null,
    val alias: String? = null,
    val tags: Set<String>? = null,
)
