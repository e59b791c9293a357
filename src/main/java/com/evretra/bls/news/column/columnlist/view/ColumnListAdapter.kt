/*
 * Binds column search or list results as rows with a cover, name, brief and a follow button that
 * shows the follow state. Every row uses the same layout and holder. Clicks on the follow button
 * and on the row are handed to shared click listeners, each with its own action code, which
 * receive the holder and the column. The holders expose their adapter, so those listeners can
 * reach the adapter from a holder alone.
 */
package com.evretra.bls.news.column.columnlist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.column.list.ColumnListPresenter
import com.evretra.bls.market.detail.comment.adapter.DispatchClickListener
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.homenewslist.view.NewsCardClickListener
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSearchAdapter

/**
 * Rows of a column list (search results, topic lists): cover, name, brief and a follow button; a
 * tap opens the column.
 */
class ColumnListAdapter(val presenter: ColumnListPresenter, val type: Int) : BaseSearchAdapter<RecyclerView.ViewHolder, ColumnBaseBean>() {

    /**
     * Looks up the common views once per holder.
     */
    open inner class ColumnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.iv_column_cover)
        val nameView: TextView = itemView.findViewById(R.id.tv_column_name)
        val briefView: TextView = itemView.findViewById(R.id.tv_column_brief)

        /**
         * Lets code that holds only a holder reach the adapter that created it.
         */
        val outer: ColumnListAdapter
            get() = this@ColumnListAdapter
    }

    inner class SubscribeHolder(itemView: View) : ColumnViewHolder(itemView) {
        val followView: TextView = itemView.findViewById(R.id.tv_column_follow)

        val adapter: ColumnListAdapter
            get() = this@ColumnListAdapter

        /**
         * The selected state drives the button's look, and the text switches between the followed
         * and follow strings.
         */
        fun updateSubscribeState(subscribed: Boolean) {
            followView.isSelected = subscribed
            followView.setText(if (subscribed) R.string.column_followed else R.string.news_column_follow)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SubscribeHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_column_list, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only SubscribeHolder.
        val row = holder as SubscribeHolder
        val bean = dataList[position]
        row.nameView.text = bean.columnName
        row.briefView.text = bean.columnBrief
        ImageLoader.load(row.coverView.context, bean.headImage.url, row.coverView)
        row.updateSubscribeState(bean.isSubScribe)
        // The follow button and the whole row get separate listeners with different action codes.
        row.followView.setOnClickListener(NewsCardClickListener(3, row, bean))
        row.itemView.setOnClickListener(DispatchClickListener(4, row, bean))
    }
}
