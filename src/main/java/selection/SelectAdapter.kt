/*
 * Shows items as plain text rows and marks the row whose text equals selected. The caller fills
 * items and sets selected. Neither change refreshes the rows by itself.
 */
package selection

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.flashlist.view.FlashClickListener

/**
 * A list of text rows of which one (selected) is marked; a tap selects the row (FlashClickListener
 * with the row's holder).
 */
class SelectAdapter : RecyclerView.Adapter<SelectAdapter.SelectHolder>() {

    val items: ArrayList<Any?> = ArrayList()

    var selected: String? = null

    inner class SelectHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        val adapter: SelectAdapter
            get() = this@SelectAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectHolder {
        // Row height and side padding are converted from dp to pixels with the screen density, so
        // 44 × 3.0 gives 132 px at density 3.
        val density = parent.resources.displayMetrics.density
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * density).toInt())
            gravity = Gravity.CENTER_VERTICAL
            val h = (16 * density).toInt()
            setPadding(h, 0, h, 0)
        }
        return SelectHolder(textView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SelectHolder, position: Int) {
        // Matching is by the row's text, so two items with the same text are both marked.
        val text = items[position]?.toString().orEmpty()
        holder.textView.text = text
        holder.textView.isSelected = text == selected
        // A new listener is made at each bind with that bind's position. A row moved without a
        // rebind keeps the old position.
        holder.textView.setOnClickListener(FlashClickListener(position, 2, holder))
    }
}
