/*
 * Binds each cell of a report row's horizontal list into a text root view. A full bind sets the
 * text, applies the cell's own style, then applies the style that linkedScroll gives for position
 * + 1 on top of it. A bind carrying the style payload only reapplies that linked style and leaves
 * the text as it is.
 */
package com.evretra.bls.uilib.report

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.UilibItemTableRightBinding
import table.CellData

class TableRightContentAdapter(viewType: Int) : BindingAdapter<Any?, UilibItemTableRightBinding>(viewType) {

    /**
     * TabAdapter sets this to its shared tracker. While it is null, no linked style is applied.
     */
    var linkedScroll: CommentFragmentHolder? = null

    /**
     * This must equal the string TabAdapter passes to notifyItemRangeChanged.
     */
    private val payLoadUpdateCellStyle = "payload_style"

    override fun createBinding(parent: ViewGroup) =
        UilibItemTableRightBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        holder: BindingViewHolder<UilibItemTableRightBinding>,
        position: Int,
        item: Any?,
        payloads: List<Any>
    ) {
        val data: CellData = item as CellData
        with(holder.binding as UilibItemTableRightBinding) {
            // Only the first payload is checked. Any other payload falls through to a full bind.
            if (payloads.isNotEmpty() && payloads[0] == payLoadUpdateCellStyle) {
                // The lookup is offset by one, so cell 0 takes the style at index 1.
                linkedScroll?.styleAt(position + 1)?.let { it.applyStyle(root) }
            } else {
                root.text = data.itemText
                data.itemStyle?.let { it.applyStyle(root) }
                // This is applied after itemStyle, so it wins wherever both set the same
                // attribute.
                linkedScroll?.styleAt(position + 1)?.let { it.applyStyle(root) }
            }
        }
    }

}
