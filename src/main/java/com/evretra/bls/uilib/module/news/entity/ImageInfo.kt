package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/** One image attached to a comment. */
@Keep
data class ImageInfo(
    var url: String = ""
)
