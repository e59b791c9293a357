package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

/** A picture of a news item or comment. */
@Keep
data class ImageInfoModel(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
)
