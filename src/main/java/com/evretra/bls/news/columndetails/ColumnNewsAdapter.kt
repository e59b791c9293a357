/*
 * Shows a column page's articles as rows. The owning screen fills items and calls
 * notifyDataSetChanged. bind fills one row, both for this adapter and for the analyst fragment's
 * binder rows.
 */
package com.evretra.bls.news.columndetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.adapter.CommentRowClickListener
import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The articles of a column page; a tap opens the article and marks it read.
 */
class ColumnNewsAdapter : RecyclerView.Adapter<ColumnNewsAdapter.NewsHolder>() {

    /**
     * Looks up the row's views by id, so any layout passed in must hold these ids.
     */
    class NewsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_column_news_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_column_news_time)
        val imageView: ImageView = itemView.findViewById(R.id.iv_column_news_image)
    }

    val items = ArrayList<PageData>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder =
        NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_column_news, parent, false))

    override fun onBindViewHolder(holder: NewsHolder, position: Int) = bind(holder, items[position])

    /** Binds [bean] to a row, also for the analyst page's binder list. */
    fun bind(holder: NewsHolder, bean: PageData) {
        holder.titleView.text = bean.title
        holder.titleView.alpha = if (bean.isRead) 0.6f else 1f
        // pubTime is read as milliseconds since the epoch, in the device time zone; 0 or less
        // leaves the time empty.
        holder.timeView.text = if (bean.pubTime > 0) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(bean.pubTime)) else ""
        val image = bean.imageInfoModel.url
        // A missing or empty url hides the image slot.
        holder.imageView.visibility = if (image.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!image.isNullOrEmpty()) ImageLoader.load(holder.imageView.context, image, holder.imageView)
        holder.itemView.setOnClickListener { v ->
            CommentRowClickListener(2, bean, holder).onClick(v)
            // Only the view is dimmed; bean.isRead is not changed here, so a later rebind uses
            // whatever isRead holds then.
            holder.titleView.alpha = 0.6f
        }
    }
}
