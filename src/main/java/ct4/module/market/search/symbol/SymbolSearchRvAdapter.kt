/*
 * Adapter for the symbol rows of the search page. bindItem writes the name and code through
 * highlight, which colours the first match of keyword. updateWatchState flips the watch mark on
 * matching rows. It rebinds them with PAYLOAD_WATCH, so only the mark is redrawn. The mark shows
 * only when the adapter was built with showSelect.
 */
package ct4.module.market.search.symbol

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MkItemSymbolSearchBinding

/**
 * Symbol rows of the search page: name and code (the keyword highlighted) and, when showSelect,
 * the watch mark (selected = 1 when the symbol is watched).
 */
class SymbolSearchRvAdapter(private val showSelect: Boolean) :
    BindingQuickAdapter<StockDataBean, MkItemSymbolSearchBinding>() {

    /**
     * Read at bind time, so rows already on screen only show a new keyword after they are rebound.
     */
    var keyword: String = ""

    override fun onCreateViewBinding(parent: ViewGroup): MkItemSymbolSearchBinding {
        return MkItemSymbolSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(
        holder: BindingViewHolder<MkItemSymbolSearchBinding>,
        position: Int,
        item: StockDataBean,
        payloads: MutableList<Any>
    ) {
        val binding = holder.binding
        // A rebind that carries a payload leaves the texts alone and only updates the mark below.
        if (payloads.isEmpty()) {
            binding.tvName.text = highlight(item.symbolShowName())
            binding.tvCode.text = highlight(item.stockShowName())
        }
        binding.ivSelect.visibility = if (showSelect) View.VISIBLE else View.GONE
        // Updated on every bind, full or partial, so a watch change shows without redrawing the
        // texts.
        binding.ivSelect.isSelected = item.isSelected()
    }

    private fun highlight(text: String): CharSequence {
        val key = keyword.trim()
        if (key.isEmpty()) return text
        // The match ignores case. For keyword " ap " and "Apple", key is "ap", start is 0 and the
        // span covers "Ap"; later matches stay plain.
        val start = text.indexOf(key, ignoreCase = true)
        if (start < 0) return text
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#FF1677FF")), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Marks the rows of symbolId watched (1) or not (0).
     */
    fun updateWatchState(state: Int, symbolId: String) {
        // Every row with that symbolId is changed, not only the first.
        items.forEachIndexed { index, bean ->
            if (bean.symbolId == symbolId) {
                bean.selected = state
                // Sending the payload keeps the name and code as they are and redraws only the
                // mark.
                notifyItemChanged(index, PAYLOAD_WATCH)
            }
        }
    }

    fun clearItems() {
        // An empty submitList removes every row.
        submitList(emptyList())
    }

    companion object {
        const val PAYLOAD_WATCH = "PAYLOAD_WATCH"
    }
}
