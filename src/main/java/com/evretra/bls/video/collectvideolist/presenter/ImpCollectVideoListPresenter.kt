package com.evretra.bls.video.collectvideolist.presenter

import android.app.Activity
import app.mvp.BasePresenter2
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * The user's collected videos; a tap opens the video.
 */
class ImpCollectVideoListPresenter(private val activity: Activity) : BasePresenter2(activity, 0) {

    fun `v2pOnVideoClick$$7751fe8025c82de3239e5b7816f8de3c$$AndroidAOP`(bean: VideoBean?) {
        bean ?: return
        VideoDetailActivity.launch(activity, bean.videoId)
    }
}
