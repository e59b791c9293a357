/*
 * Drives a stock quote list in which each row holds a horizontal RecyclerView of quote fields, and
 * keeps every such horizontal list scrolled in step with the optional sliding list passed in. Each
 * row's list and the sliding list go into attachedLists. A user scroll on any of them is replayed
 * with scrollBy on all the others, and recycled rows are taken out of the set again. Rows share
 * one view pool and copy their columns from quoteFields. fieldStyle picks the row height and the
 * field adapter's style, and the string payloads let callers refresh part of a row instead of
 * rebinding all of it.
 */
package ct4.module.market.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import aop.advice2.AppUtils
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.widget.TabConfigHandler
import ct4.lib.ui.widget.listview.PrioritySlidingRecycleView
import ct4.module.market.R
import ct4.module.market.databinding.MkItemStockBinding
import throttle.ThrottleClickListener

open class BaseQuoteListAdapter<T : StockDataBean>(
    val slidingList: PrioritySlidingRecycleView?,
) : BindingQuickAdapter<T, StockDataBean, ViewBinding>(0) {

    /**
     * Read once from preferences when the adapter is built; value 1 selects the focus row height
     * and any other value the regular one. After changing it, notify rows with PAYLOAD_STYLE so
     * that applyItemHeight and the field adapters pick it up.
     */
    var fieldStyle =
        AppUtils.getApplication()
            .getSharedPreferences("SP_quote_field", Context.MODE_PRIVATE)
            .getInt("quote_field_style", 0)

    /**
     * Horizontal lists kept in step. Because it is a set, adding a row's list again on every full
     * bind still leaves a single entry.
     */
    val attachedLists = LinkedHashSet<RecyclerView>()

    /**
     * One pool for every row's quoteFieldRv, so field cells that scroll out of one row can be
     * reused by another row.
     */
    val sharedPool = RecyclerView.RecycledViewPool()

    /**
     * Column list copied into a row's field adapter when the row first gets its adapter, or on
     * PAYLOAD_QUOTE; changing it alone does not refresh rows that are already bound.
     */
    val quoteFields = arrayListOf<StockDataBean>()

    /**
     * Pixel height taken from the stored style at construction: the focus dimension for style 1,
     * otherwise the regular one.
     */
    val itemHeight: Int

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only a list the user is dragging or flinging forwards its delta. The lists moved by
            // scrollBy stay idle, so their own onScrolled calls stop here and do not echo back.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动另外的水平列表
                attachedLists.filterNot { it == recyclerView }
                    .forEach { it.scrollBy(dx, dy) }
            }
        }
    }

    init {
        val style = AppUtils.getApplication()
            .getSharedPreferences("SP_quote_field", Context.MODE_PRIVATE)
            .getInt("quote_field_style", 0)
        val heightId = if (style == 1) {
            R.dimen.market_item_quote_height_focus
        } else {
            R.dimen.market_item_quote_height
        }
        itemHeight = AppUtils.getApplication().resources.getDimensionPixelSize(heightId)

        // 同步PrioritySlidingRecycleView的滚动
        slidingList?.let { incomeList ->
            attachedLists.add(incomeList)
            // A separate listener instance for the sliding list, with the same forwarding rule;
            // removing the scrollListener field from recycled rows does not touch this one.
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动另外的水平列表
                        attachedLists.filterNot { it == recyclerView }
                            .forEach { it.scrollBy(dx, dy) }
                    }
                }
            }
            incomeList.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Hook for subclasses to fill the row's own views; called on each full bind and again on
     * PAYLOAD_SNAPSHOT and PAYLOAD_PUSH.
     */
    open fun onBindStock(holder: BindingViewHolder, item: T) {}

    final override fun onCreateBinding(parent: ViewGroup) =
        MkItemStockBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    @SuppressLint("ClickableViewAccessibility")
    final override fun onCreateBindingHolder(context: Context, parent: ViewGroup): BindingViewHolder {

        val binding = MkItemStockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = QuoteViewHolder(binding)
        val style = AppUtils.getApplication()
            .getSharedPreferences("SP_quote_field", Context.MODE_PRIVATE)
            .getInt("quote_field_style", 0)
        // Style 1 replaces the inflated params with a full-width row of the focus height. The tag
        // then records fieldStyle, so applyItemHeight skips rows whose height already matches it.
        if (style == 1) {
            holder.itemView.layoutParams =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getApplication().resources.getDimensionPixelSize(R.dimen.market_item_quote_height_focus))
        }
        holder.itemView.tag = fieldStyle

        holder.stockBinding.apply {
            quoteFieldRv.setRecycledViewPool(sharedPool)
            quoteFieldRv.addOnItemTouchListener(
                RecycleViewItemTouchListener(
                    parent.context,
                    TabConfigHandler(this@BaseQuoteListAdapter, holder)
                )
            )
        }

        return holder
    }

    final override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int, context: Context): RecyclerView.ViewHolder {
        return onCreateBindingHolder(context, parent)
    }

    /**
     * Takes the row's field list out of the sync set and drops its listener, so a recycled row is
     * no longer moved by the scrolls of other lists.
     */
    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val binding = (holder as QuoteViewHolder).stockBinding
        attachedLists.remove(binding.quoteFieldRv)
        binding.quoteFieldRv.removeOnScrollListener(scrollListener)
    }

    final override fun onBindItem(holder: BindingViewHolder, position: Int, item: T, payloads: MutableList<out Any>) {
        // An empty payload list means a full bind; otherwise only the first payload is read and
        // any others are ignored.
        if (payloads.isEmpty()) {
            applyItemHeight(holder.itemView)

            val binding = holder.binding as MkItemStockBinding
            // Clicks are throttled at 700 ms. The listener keeps this bind's position, which stays
            // fixed until the row is bound again.
            binding.root.setOnClickListener(
                ThrottleClickListener(
                    binding.root,
                    700,
                    QuoteItemClickListener(
                        this@BaseQuoteListAdapter,
                        holder,
                        position
                    )
                )
            )
            onBindStock(holder, item)
            val quoteHolder = holder as QuoteViewHolder
            quoteHolder.fieldAdapter.apply {
                // 配置风格
                if (style != fieldStyle) {
                    style = fieldStyle
                    if (fields.size > 0) {
                        notifyItemRangeChanged(0, fields.size, "PAYLOAD_STYLE")
                    }
                }

                // 配置报价指标列表
                if (quoteHolder.stockBinding.quoteFieldRv.adapter == null) {
                    // A null adapter marks a fresh row, so the adapter is attached and the columns
                    // are copied only once; later full binds just swap the stock and refresh the
                    // existing cells.
                    quoteHolder.stockBinding.quoteFieldRv.adapter = this
                    fields.clear()
                    fields.addAll(quoteFields)
                    notifyDataSetChanged()
                }
                stock = item
                notifyItemRangeChanged(0, fields.size)
            }
            attachedLists.add(binding.quoteFieldRv)
            // Clearing first leaves exactly one listener on the row's list however often it is
            // rebound, so a scroll is not forwarded twice.
            binding.quoteFieldRv.clearOnScrollListeners()
            binding.quoteFieldRv.addOnScrollListener(scrollListener)
            // Lines a newly bound row up with the sliding list: if the sliding list is scrolled
            // 120 px, item 0 is placed at an offset of -120 px.
            slidingList?.apply {
                ((binding.quoteFieldRv.layoutManager) as LinearLayoutManager).scrollToPositionWithOffset(
                    0,
                    -this.computeHorizontalScrollOffset()
                )
            }
        } else {
            // PAYLOAD_STYLE re-applies height and style, PAYLOAD_COLOR passes its payload on to
            // the field cells, and PAYLOAD_QUOTE recopies quoteFields.
            if (payloads[0] == "PAYLOAD_STYLE") {
                applyItemHeight(holder.itemView)
                (holder as QuoteViewHolder).fieldAdapter.apply {
                    // 更新风格
                    val newStyle = fieldStyle
                    if (style != newStyle) {
                        style = newStyle
                        if (fields.size > 0) {
                            notifyItemRangeChanged(0, fields.size, "PAYLOAD_STYLE")
                        }
                    }
                }
            } else if (payloads[0] == "PAYLOAD_COLOR") {
                (holder as QuoteViewHolder).fieldAdapter.apply {
                    notifyItemRangeChanged(0, fields.size, "PAYLOAD_COLOR")
                }
            } else if (payloads[0] == "PAYLOAD_QUOTE") {
                (holder as QuoteViewHolder).fieldAdapter.apply {
                    fields.clear()
                    fields.addAll(quoteFields)
                    notifyDataSetChanged()
                }
            } else if (payloads[0] == "PAYLOAD_SNAPSHOT") {

                (holder as QuoteViewHolder).fieldAdapter.apply {
                    // Refreshes the cells using the stock the field adapter already holds from the
                    // last full bind or push.
                    notifyItemRangeChanged(0, fields.size)
                }
                onBindStock(holder, item)
            } else if (payloads[0] == "PAYLOAD_PUSH") {
                (holder as QuoteViewHolder).fieldAdapter.apply {
                    // The pushed item replaces the field adapter's stock before the cells are
                    // refreshed.
                    stock = item
                    notifyItemRangeChanged(0, fields.size, "PAYLOAD_PUSH")
                }
                onBindStock(holder, item)
            }
        }
    }

    fun applyItemHeight(itemView: View) {
        // tag 记录已应用的风格，风格未变时不重复设置高度
        if (itemView.tag is Int && itemView.tag == fieldStyle) return

        // Example: with tag 0 and fieldStyle switched to 1, the row gets the focus height and tag
        // 1, and a later bind with style still 1 returns early. The existing layout params are
        // edited, and inflating against the parent supplies them.
        itemView.layoutParams = itemView.layoutParams.apply {
            height = AppUtils.getApplication().resources.getDimensionPixelSize(
                if (fieldStyle == 1) R.dimen.market_item_quote_height_focus else R.dimen.market_item_quote_height
            )
        }
        itemView.tag = fieldStyle
    }
}
