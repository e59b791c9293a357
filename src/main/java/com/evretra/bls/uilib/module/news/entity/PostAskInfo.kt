package com.evretra.bls.uilib.module.news.entity

import androidx.annotation.Keep

/** Body of a question to the analysts; [imgs] holds the uploaded image urls, comma separated. */
@Keep
data class PostAskInfo(
    val content: String,
    val imgs: String
)
