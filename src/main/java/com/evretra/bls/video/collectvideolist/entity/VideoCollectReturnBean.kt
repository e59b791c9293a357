package com.evretra.bls.video.collectvideolist.entity

/**
 * A page of saved videos.
 */
class VideoCollectReturnBean {
    var pageIndex: Int = 0
    var totalPage: Int = 0
    var totalCount: Int = 0
    var pageDatas: List<VideoCollectBean>? = null
}
