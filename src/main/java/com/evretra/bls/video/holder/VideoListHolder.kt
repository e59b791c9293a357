package com.evretra.bls.video.holder

import android.view.View
import app.videomain.view.VideoClickListener
import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * A video row whose tap goes to [v2p].
 */
class VideoListHolder(val view: View, val v2p: VideoClickListener) : ItemVideoHolder(view) {
    override fun bind(bean: VideoBean) {
        super.bind(bean)
        view.setOnClickListener { v2p.v2pOnVideoClick(bean) }
    }
}
