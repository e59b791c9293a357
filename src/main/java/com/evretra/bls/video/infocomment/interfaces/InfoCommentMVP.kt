package com.evretra.bls.video.infocomment.interfaces

/**
 * Replies to the user's news comments.
 */
interface InfoCommentMVP {
    interface IModel {
        /** Loads page [pageIndex] (from 1) of 20. */
        fun p2mGetCommentList(pageIndex: Int)
    }
}
