package com.evretra.bls.video.videodetail.videocomment.entity

import java.io.Serializable

/**
 * A comment being written: what it answers ([id]: the video for a comment, a comment or reply
 * for a reply), its text and the picture chosen.
 */
class CommentEditBean(var id: String = "") : Serializable {
    var context: String = ""
    var imagePath: String = ""
}
