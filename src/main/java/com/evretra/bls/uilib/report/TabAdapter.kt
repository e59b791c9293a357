/*
 * Binds the rows of a finance report table, where each row has a fixed left label and a horizontal
 * RecyclerView of cells, and keeps every one of those lists scrolled in step with a header list.
 * Each bound row's rightRv joins attachedRecyclers along with the header. A scroll the user drives
 * on any of them is replayed with scrollBy on all the others, and a newly bound row jumps to the
 * header's current horizontal offset. Every row's inner TableRightContentAdapter shares
 * scrollOffsetTracker as its linkedScroll. Recycling a row takes its list out of the set and
 * removes its listener.
 */
package com.evretra.bls.uilib.report

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.UilibItemFinanceReportTableBinding
import com.evretra.bls.uilib.widget.listdataview.PrioritySlidingRecycleView
import com.galvenia.common.utils.ResourceUtils
import table.CellData
import table.LabelData

class TabAdapter(private val header: PrioritySlidingRecycleView) :
    BindingAdapter<Any?, UilibItemFinanceReportTableBinding>(0) {

    /**
     * This is a set, so binding the same rightRv again adds no duplicate. The header is always a
     * member.
     */
    private val attachedRecyclers = mutableSetOf<RecyclerView>()
    /**
     * A single tracker is shared by the inner adapters of all rows.
     */
    private val scrollOffsetTracker = CommentFragmentHolder(4)

    init {
        attachedRecyclers.add(header)
        header.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 滚动时同步其余列表
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    attachedRecyclers.filter { it != recyclerView }
                        .forEach { it.scrollBy(dx, dy) }
                }
            }
        })
    }

    /**
     * Holds the same logic as the header listener. It is one shared instance so that
     * removeOnScrollListener in onViewRecycled can find it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                attachedRecyclers.filter { it != recyclerView }
                    .forEach { it.scrollBy(dx, dy) }
            }
        }
    }

    override fun createBinding(parent: ViewGroup) =
        UilibItemFinanceReportTableBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        holder: BindingViewHolder<UilibItemFinanceReportTableBinding>,
        position: Int,
        item: Any?,
        payloads: List<Any>
    ) {
        // The cast throws for any item that is not a ReportItem. The holder cast relies on
        // onCreateViewHolder always creating a TableContentViewHolder.
        val itemData = item as ReportItem
        (holder as TableContentViewHolder).run {
            val tracker = scrollOffsetTracker
            val labelText = itemData.label.text
            val level =itemData.level
            with(binding as UilibItemFinanceReportTableBinding) {
                // Level 1 is a section heading: the divider is shown and the label is bold, size
                // 14, in main_c1.
                if (level == 1) {
                    line.visibility = View.VISIBLE
                    tvLeftHeader.setBold(true)
                    tvLeftHeader.setTextSize(14f)
                    tvLeftHeader.setTextColor(ResourceUtils.getColor(R.color.main_c1))
                    tvLeftHeader.text=labelText
                } else {
                    line.visibility = View.GONE
                    tvLeftHeader.setBold(false)
                    tvLeftHeader.setTextSize(if (level == 2) 14f else 12f)

                    // A null level gets main_c2, the same as levels deeper than 3.
                    val textColorRes =
                        if (level != null && level <= 3) R.color.main_c1 else R.color.main_c2
                    tvLeftHeader.setTextColor(ResourceUtils.getColor(textColorRes))

                    // 前三级不加前缀，四级加一个“-”，其余加两个“-”
                    val levelIndicator = when {
                        level != null && level <= 3 -> ""
                        level == 4 -> "-"
                        else -> "--"
                    }
                    tvLeftHeader.text = "${levelIndicator}${labelText}"
                }

                // 检查适配器是否已初始化
                if (rightRv.adapter == null) {
                    // 创建并初始化适配器
                    val newAdapter = TableRightContentAdapter(0)
                    newAdapter.linkedScroll = tracker
                    adapter = newAdapter
                    rightRv.adapter = newAdapter
                } else {
                    // 复用已存在的适配器并刷新样式
                    adapter.linkedScroll = tracker
                    // "payload_style" matches TableRightContentAdapter's style payload, so the
                    // existing cells are only restyled and their text is not rebound.
                    adapter.notifyItemRangeChanged(
                        0, adapter.items.size, "payload_style"
                    )
                }

                adapter.setItems(itemData.rows)

                // Adding the list again on a rebind changes nothing, because the set already holds
                // it.
                attachedRecyclers += rightRv

                // Every listener is cleared first, so each row list ends up with only the shared
                // sync listener.
                rightRv.clearOnScrollListeners()
                rightRv.addOnScrollListener(scrollListener)

                (rightRv.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(
                        0,
                        -header.computeHorizontalScrollOffset()
                    )
            }
        }
    }

    /**
     * Overrides creation so every holder is a TableContentViewHolder, which bindViewHolder casts
     * to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UilibItemFinanceReportTableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { TableContentViewHolder(it) }

    override fun onViewRecycled(holder: BindingViewHolder<UilibItemFinanceReportTableBinding>) {
        holder.binding
            .let { it as UilibItemFinanceReportTableBinding }
            .run {
                // A recycled row stops receiving or sending synced scrolls until bindViewHolder
                // adds it back.
                attachedRecyclers.remove(rightRv)
                rightRv.removeOnScrollListener(scrollListener)
            }
    }

    class TableContentViewHolder(binding: UilibItemFinanceReportTableBinding) :
        BindingViewHolder<UilibItemFinanceReportTableBinding>(binding) {
        /**
         * Assigned on the first bind, when rightRv has no adapter yet.
         */
        lateinit var adapter: TableRightContentAdapter
    }

    /**
     * level picks the label's style and dash prefix. A null level is styled like the deepest
     * level.
     */
    class ReportItem(val level: Int?, val label: LabelData, val rows: ArrayList<CellData>)
}
