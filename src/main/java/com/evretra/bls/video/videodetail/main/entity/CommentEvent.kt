package com.evretra.bls.video.videodetail.main.entity

import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import java.io.Serializable

/**
 * The comment at [index] changed; a null [commentBean] means it was deleted.
 */
class CommentEvent(val index: Int, val commentBean: CommentBean?) : Serializable
