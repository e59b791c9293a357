/*
 * Holds the videos found by a search in a mutable list that callers fill themselves, and binds
 * each one through the shared video row holder.
 */
package com.evretra.bls.video.videosearch.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import com.evretra.bls.video.R
import com.evretra.bls.video.holder.ItemVideoHolder
import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * Videos found by a search; a tap reports the position to [itemClickListener].
 */
class VideoSearchListAdapter(val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<VideoSearchListAdapter.ItemHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * This list belongs to the screens using the adapter, and they must call a notify method after
     * changing it.
     */
    val items = ArrayList<VideoBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_video, parent, false), this)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position])
        // The listener is set again on every bind, replacing the one a recycled row had. It is
        // given the holder rather than the bound position.
        holder.itemView.setOnClickListener(ClickDispatchListener(holder, 19))
    }

    /** The click dispatcher reads the row's position from the holder itself. */
    class ItemHolder(itemView: View, val adapter: VideoSearchListAdapter) : ItemVideoHolder(itemView)
}
