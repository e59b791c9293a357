/*
 * Renders the video home as one row per category. Each row shows the category name, a more link
 * that passes its section to onMore, and a nested vertical list of the section's videos. Those
 * inner rows are VideoListHolder instances that report taps to the shared VideoClickListener.
 */
package com.evretra.bls.video.videomain.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.videomain.view.VideoClickListener
import com.evretra.bls.video.R
import com.evretra.bls.video.holder.VideoListHolder
import com.evretra.bls.video.videomain.entity.VideoMainBean

/**
 * Sections of the video home: a category's name with "more", then its first videos.
 */
class VideoMainAdapter(
    private val sections: List<VideoMainBean>,
    private val v2p: VideoClickListener,
    private val onMore: (VideoMainBean) -> Unit,
) : RecyclerView.Adapter<VideoMainAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_main_section, parent, false))

    override fun getItemCount() = sections.size

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val section = sections[position]
        holder.titleText.text = section.name
        holder.moreText.setOnClickListener { onMore(section) }
        // A new layout manager and a new inner adapter are made on every bind, so a recycled row
        // always shows the section it was last bound to, which the inner adapter captures.
        holder.videoList.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.videoList.adapter = object : RecyclerView.Adapter<VideoListHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                VideoListHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_video, parent, false), v2p)

            // Reads section.videoList on each call; an empty list leaves a header with no videos
            // below it.
            override fun getItemCount() = section.videoList.size

            override fun onBindViewHolder(holder: VideoListHolder, position: Int) = holder.bind(section.videoList[position])
        }
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tv_section_title)
        val moreText: TextView = itemView.findViewById(R.id.tv_more)
        val videoList: RecyclerView = itemView.findViewById(R.id.rv_video)
    }
}
