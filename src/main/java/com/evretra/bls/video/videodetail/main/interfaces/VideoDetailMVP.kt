package com.evretra.bls.video.videodetail.main.interfaces

/**
 * The video detail screen: the detail itself and whether the user may comment.
 */
interface VideoDetailMVP {
    interface IModel {
        fun p2mGetShut(userId: Int)

        fun p2mGetVideoDetail(videoId: Int, favour: Int)
    }
}
