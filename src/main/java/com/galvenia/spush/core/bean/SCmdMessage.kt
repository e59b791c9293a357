package com.galvenia.spush.core.bean

import androidx.annotation.Keep

/** The result of a push command: the command, the server's subCode and its value. */
@Keep
data class SCmdMessage(
    val cmd: String? = null,
    val code: String? = null,
    val result: String? = null,
)
