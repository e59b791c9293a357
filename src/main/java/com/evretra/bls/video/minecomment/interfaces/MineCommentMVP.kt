package com.evretra.bls.video.minecomment.interfaces

/**
 * The user's own video comments.
 */
interface MineCommentMVP {
    interface IModel {
        fun p2mGetDetailList(pageIndex: Int, pageSize: Int)
    }
}
