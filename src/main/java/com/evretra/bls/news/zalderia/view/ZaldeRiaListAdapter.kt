/*
 * Binds FlashBean rows from ListDataAdapter's dataList into ZaldeRiaViewHolder. Each bind hands
 * the holder to a ClickDispatcher. The holder exposes the bean bound to it and the enclosing
 * adapter, so code that has only the holder can reach both. By default callback forwards to
 * listener, and listener does nothing until it is replaced.
 */
package com.evretra.bls.news.zalderia.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickDispatcher
import com.evretra.bls.news.R
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the flash search results: time and text of each flash; a tap opens the flash.
 */
class ZaldeRiaListAdapter : ListDataAdapter<RecyclerView.ViewHolder, FlashBean>() {

    /** Told which flash was tapped. */
    fun interface OnItemClickListener {
        fun onItemClick(bean: FlashBean)
    }

    /**
     * The default is a no-op, so the forwarding in callback has no effect until a listener is set.
     */
    var listener: OnItemClickListener = OnItemClickListener { }

    /** Reached by the search page's item listener. */
    var callback: OnItemClickListener = OnItemClickListener { listener.onItemClick(it) }

    /**
     * Forwards row taps to [callback] of [outer].
     */
    class ZaldeRiaItemListener(val outer: ZaldeRiaListAdapter)

    inner class ZaldeRiaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_search_time)
        val contentView: TextView = itemView.findViewById(R.id.tv_search_content)
        /**
         * Set in onBindViewHolder; reading item on a holder that was never bound throws.
         */
        lateinit var flashBean: FlashBean

        /**
         * Gives code that holds only the holder access to the enclosing adapter.
         */
        val adapter: ZaldeRiaListAdapter
            get() = this@ZaldeRiaListAdapter

        val item: FlashBean
            get() = flashBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ZaldeRiaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_flash_search, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a ZaldeRiaViewHolder, so this cast holds.
        val row = holder as ZaldeRiaViewHolder
        val bean = dataList[position]
        row.flashBean = bean
        // releasedDate is read as epoch milliseconds and shown in the device's locale and time
        // zone, for example 03-07 14:05. Each bind builds a new formatter.
        row.timeView.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(bean.releasedDate))
        row.contentView.text = bean.newsTitle
        // A new listener is attached on each bind. It wraps the holder, so the bean it reaches is
        // the one bound when the tap happens.
        row.itemView.setOnClickListener(ClickDispatcher(row, 24))
    }
}
