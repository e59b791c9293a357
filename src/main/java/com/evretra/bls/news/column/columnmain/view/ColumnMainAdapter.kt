/*
 * Binds the rows of the column home by their item type: a banner showing the first banner entry, a
 * section title with a "more" link, and nested lists of columns. Each section row is its own
 * RecyclerView that gets a new ColumnRecyclerAdapter on every bind; authors scroll horizontally
 * and topics vertically. The "more" link and the sections reach the presenter through shared click
 * listeners and the presenter passed in.
 */
package com.evretra.bls.news.column.columnmain.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.column.main.ColumnMainPresenter
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnmain.entity.ColumnMainRecyclerBean
import com.evretra.bls.news.homenewslist.view.NewsActionClickListener
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter

/**
 * Rows of the column home: banner, section titles (tapping "more" opens the section) and the
 * column lists of the sections.
 */
class ColumnMainAdapter(val presenter: ColumnMainPresenter) : ListDataAdapter<RecyclerView.ViewHolder, ColumnMainRecyclerBean>() {


    /**
     * Shows the title and picture of one banner entry.
     */
    inner class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_column_banner)
        val titleView: TextView = itemView.findViewById(R.id.tv_column_banner)
    }

    /**
     * Holds the section heading and its "more" link.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_column_section)
        val moreView: View = itemView.findViewById(R.id.tv_column_more)

        /**
         * Lets click listeners that receive only the holder reach the adapter.
         */
        val adapter: ColumnMainAdapter
            get() = this@ColumnMainAdapter
    }

    /**
     * The item view itself is the nested RecyclerView, so no layout is inflated.
     */
    inner class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val listView: RecyclerView = itemView as RecyclerView
    }

    /**
     * The row's item type doubles as the view type; TYPE_TOPICS and TYPE_AUTHORS both fall to the
     * section holder below.
     */
    override fun getItemViewType(position: Int): Int = dataList[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ColumnMainRecyclerBean.TYPE_BANNER -> BannerHolder(inflater.inflate(R.layout.news_item_column_banner, parent, false))
            ColumnMainRecyclerBean.TYPE_TITLE -> TitleViewHolder(inflater.inflate(R.layout.news_item_column_section, parent, false))
            else -> SectionHolder(RecyclerView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Nested scrolling is off, so scrolling inside a section scrolls the outer list.
                isNestedScrollingEnabled = false
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = dataList[position]
        when (holder) {
            is BannerHolder -> {
                // Only the first banner entry is shown; an empty banner list leaves the row
                // unbound.
                val banner = row.bannerList.firstOrNull() ?: return
                holder.titleView.text = banner.adTitle
                ImageLoader.load(holder.imageView.context, banner.imageModel?.url, holder.imageView)
            }
            is TitleViewHolder -> {
                // titleType 2 gives the authors heading; any other value gives the topics heading.
                holder.titleView.setText(if (row.titleType == 2) R.string.news_column_authors else R.string.news_column_topics)
                // The listener receives the position at bind time and action code 3.
                holder.moreView.setOnClickListener(NewsActionClickListener(holder.bindingAdapterPosition, 3, holder))
            }
            is SectionHolder -> {
                // A section row shows authors only for TYPE_AUTHORS; every other section shows
                // topics.
                val authors = row.itemType == ColumnMainRecyclerBean.TYPE_AUTHORS
                // A new adapter and layout manager are created on every bind and filled from the
                // row's own list.
                val sectionAdapter = ColumnRecyclerAdapter(authors, presenter)
                sectionAdapter.dataList.clear()
                sectionAdapter.dataList.addAll(row.columnList)
                holder.listView.layoutManager = LinearLayoutManager(
                    holder.listView.context,
                    if (authors) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL,
                    false
                )
                holder.listView.adapter = sectionAdapter
            }
        }
    }
}
