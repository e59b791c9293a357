package com.evretra.bls.video.seldeno.interfaces

/**
 * Replies to the user's video comments.
 */
interface SeldeNoMVP {
    interface IModel {
        /** Loads [pageSize] notices of [noticeType] older than [lastId] (-1 for the newest). */
        fun p2mGetNotice(noticeType: Int, pageSize: Int, lastId: Long, userId: Int)
    }
}
