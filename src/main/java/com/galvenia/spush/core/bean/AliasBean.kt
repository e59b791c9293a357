package com.galvenia.spush.core.bean

/**
 * The push alias the server holds for this device.
 */
data class AliasBean(
    val alias: String? = null
)
