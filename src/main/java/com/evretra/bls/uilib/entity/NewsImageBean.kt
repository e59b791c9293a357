package com.evretra.bls.uilib.entity

import androidx.annotation.Keep
import java.io.Serializable

/** A picture of a flash: [small] for the thumbnail, [big] for the viewer. */
@Keep
data class NewsImageBean(
    var small: String = "",
    var big: String = ""
) : Serializable
