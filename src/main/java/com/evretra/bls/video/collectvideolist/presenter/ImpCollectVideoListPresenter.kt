package com.evretra.bls.video.collectvideolist.presenter

import app.mvp.BasePresenter2
import app.videomain.view.VideoClickListener
import com.evretra.bls.video.collectvideolist.model.ImpCollectVideoListModel
import com.evretra.bls.video.collectvideolist.view.CollectVideoListFragment
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * The user's collected videos: the page loaded last ([page]) and the model that loads them; a tap
 * opens the video.
 */
class ImpCollectVideoListPresenter(@JvmField val fragment: CollectVideoListFragment) : BasePresenter2(fragment, 0), VideoClickListener {

    @JvmField
    val model = ImpCollectVideoListModel(this)

    /** The page loaded last; 1 after a refresh. */
    @JvmField
    var page = 1

    override fun v2pOnVideoClick(videoBean: VideoBean?) = `v2pOnVideoClick$$7751fe8025c82de3239e5b7816f8de3c$$AndroidAOP`(videoBean)

    fun `v2pOnVideoClick$$7751fe8025c82de3239e5b7816f8de3c$$AndroidAOP`(bean: VideoBean?) {
        bean ?: return
        val activity = fragment.activity ?: return
        VideoDetailActivity.launch(activity, bean.videoId)
    }
}
