/*
 * Keeps the tabs in its own list and reads the selection from each TabItem's select flag. select
 * sets the flag on the chosen tab and clears all the others, redraws the whole list and only then
 * calls tabListener. Each bound view's tap calls back into select.
 */
package ct4.lib.ui.widget.tab

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ct4.lib.ui.R
import ri.TabItem

/**
 * A row of text tabs of which one is selected. [style] 0 shows filled pills, 1 plain text whose
 * colour marks the selection. A tap on another tab selects it and tells [tabListener] its position.
 */
class SelectionTabAdapter(private val style: Int) : RecyclerView.Adapter<SelectionTabAdapter.TabHolder>() {

    class TabHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val items = ArrayList<TabItem>()

    var tabListener: ((Int) -> Unit)? = null

    /**
     * Index of the first selected tab, or 0 when none is selected or the list is empty.
     */
    val selectedPosition: Int
        get() = items.indexOfFirst { it.isSelect() }.coerceAtLeast(0)

    fun submitList(list: List<TabItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        // Nothing changes and no listener is called for a position out of range, including -1 from
        // an unbound holder, or for a tap on the tab already selected.
        if (position !in items.indices || items[position].isSelect()) return
        items.forEachIndexed { index, item -> item.setSelect(index == position) }
        notifyDataSetChanged()
        tabListener?.invoke(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val density = parent.resources.displayMetrics.density
        val tv = TextView(parent.context).apply {
            // Sizes are in dp: at density 3 a tab is 84 px high, with a 24 px gap after it and 36
            // px of side padding.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (28 * density).toInt()).apply {
                marginEnd = (8 * density).toInt()
            }
            gravity = Gravity.CENTER
            textSize = 13f
            val h = (12 * density).toInt()
            setPadding(h, 0, h, 0)
        }
        return TabHolder(tv)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val item = items[position]
        val tv = holder.textView
        val selected = item.isSelect()
        tv.text = item.getTabText()
        tv.isSelected = selected
        val context = tv.context
        if (style == 0) {
            tv.setBackgroundResource(R.drawable.common_bg_selection_tab)
            tv.setTextColor(context.getColor(if (selected) R.color.white else R.color.font_c2))
        } else {
            tv.background = null
            tv.setTextColor(context.getColor(if (selected) R.color.font_c1 else R.color.font_c3))
        }
        // Reads the position at tap time, so a holder that is reused or moved after binding still
        // selects the tab it shows.
        tv.setOnClickListener { select(holder.bindingAdapterPosition) }
    }
}
