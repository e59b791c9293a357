package com.galvenia.any.param

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * What to share. Share type 1 is a link, 4 a link with a quote, 2 an image.
 */
class STLAnyShareParam {
    var shareType: Int = 0
    var url: String? = null
    var title: String? = null
    var text: String? = null
    var quote: String? = null
    var imageUrl: String? = null
    var imagePath: String? = null
    var hashTag: String? = null

    /** The image to share; when not set it is read from [imagePath]. */
    var imageData: Bitmap? = null
        get() = field ?: imagePath?.takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) }
}
