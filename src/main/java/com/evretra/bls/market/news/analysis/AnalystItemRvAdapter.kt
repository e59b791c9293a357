package com.evretra.bls.market.news.analysis

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog

/**
 * The analyst articles of the analysis detail screen, one AnalystItemView each. Payloads
 * "Collect" and "text_size" redraw only the favour state or the text size.
 */
class AnalystItemRvAdapter : RecyclerView.Adapter<AnalystItemRvAdapter.ItemHolder>() {

    val items = ArrayList<MarketNewsBean>()

    /** Told of each article whose page comes on screen, so its detail is loaded; unset for a single detail. */
    var pushListener: ((MarketNewsBean) -> Unit)? = null

    class ItemHolder(val view: AnalystItemView) : RecyclerView.ViewHolder(view)

    fun setData(list: List<MarketNewsBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Puts a fresher copy of an item in place, or shows it alone when the list is empty. */
    fun updateItem(bean: MarketNewsBean) {
        val index = items.indexOfFirst { it.newsId == bean.newsId }
        if (index == -1) {
            if (items.isEmpty()) setData(listOf(bean))
        } else {
            items[index] = bean
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = AnalystItemView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.attachWebView()
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.view.bind(items[position])
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        when (payloads.firstOrNull()) {
            null -> onBindViewHolder(holder, position)
            "Collect" -> holder.view.collectInfo(items[position].newsId, items[position].favourStatus == 1)
            "text_size" -> holder.view.setTextSize(FontSizeAdjustmentDialog.FontSizeLevelReader.getFontSizeLevel())
        }
    }

    override fun onViewAttachedToWindow(holder: ItemHolder) {
        holder.view.markAsRead()
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) pushListener?.invoke(items[position])
    }

    override fun onViewRecycled(holder: ItemHolder) {
        holder.view.release()
    }
}
