package com.galvenia.spush.core.bean

import androidx.annotation.Keep

/** The push tags the server holds for this device. */
@Keep
data class TagsBean(val tags: Set<String>? = null)
