/*
 * Lays out each entry of items as one TextView cell. A TableCell entry sets the cell's width, text
 * size and colour, and makes the cell 32 dp high.
 */
package com.evretra.bls.news.calendardividend.view

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.calendardividend.model.TableCell

/**
 * The cells of the dividend history table, in the order the table layout places them.
 */
class HistoryTabAdapter(private val activity: CalendarDividendActivity) : RecyclerView.Adapter<HistoryTabAdapter.CellHolder>() {

    class CellHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Typed as Any, so entries that are not TableCell are accepted; such entries bind as empty
     * text.
     */
    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val textView = TextView(activity)
        textView.gravity = Gravity.CENTER_VERTICAL
        val padding = (activity.resources.displayMetrics.density * 8).toInt()
        textView.setPadding(padding, 0, padding, 0)
        textView.maxLines = 2
        return CellHolder(textView)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val cell = items[position] as? TableCell
        val textView = holder.textView
        textView.text = cell?.text ?: ""
        // Non-TableCell entries keep whatever size, colour and layout params the recycled view
        // last had.
        if (cell == null) return
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cell.textSize)
        textView.setTextColor(cell.textColor)
        // The height is 32 dp rounded to the nearest pixel. For example, density 1.33 gives 42.56
        // + 0.5 = 43.06, which becomes 43 px.
        textView.layoutParams = RecyclerView.LayoutParams(cell.width, (activity.resources.displayMetrics.density * 32 + 0.5f).toInt())
    }
}
