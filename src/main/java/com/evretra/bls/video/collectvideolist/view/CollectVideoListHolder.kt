/*
 * A video row that binds like ItemVideoHolder and then sets a click listener built with its own
 * listener field.
 */
package com.evretra.bls.video.collectvideolist.view

import android.view.View
import androidx.navigation.ui.d
import app.videomain.view.VideoClickListener
import com.evretra.bls.video.holder.ItemVideoHolder
import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * A saved video's row; a tap goes to [listener].
 */
class CollectVideoListHolder(itemView: View, @JvmField val listener: VideoClickListener) : ItemVideoHolder(itemView) {
    override fun bind(bean: VideoBean) {
        super.bind(bean)
        // Set on every bind with the bound bean, so a recycled row never keeps an old video.
        itemView.setOnClickListener(d(7, this, bean))
    }
}
