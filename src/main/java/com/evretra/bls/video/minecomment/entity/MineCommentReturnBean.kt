package com.evretra.bls.video.minecomment.entity

/**
 * A page of the user's video comments.
 */
class MineCommentReturnBean {
    var pageIndex: Int = 0
    var totalPage: Int = 0
    var pageDatas: ArrayList<MineCommentBean>? = null
}
