package com.evretra.bls.video.videodetail.videocomment.entity

import java.io.Serializable

/**
 * The picture of a comment: full and small URL and the original size.
 */
class CommentImageBean : Serializable {
    var imageUrl: String? = null
    var smallImageUrl: String? = null
    var width: Int = 0
    var height: Int = 0
}
