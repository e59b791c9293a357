package com.evretra.bls.video.collectvideolist.entity

import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * One saved video: when it was saved ([createTime], seconds) and the video itself, which the
 * server may leave out for videos removed since.
 */
class VideoCollectBean {
    var favourId: String? = null
    var refId: String? = null
    var createTime: Long = 0
    var videoBean: VideoBean? = null
}
