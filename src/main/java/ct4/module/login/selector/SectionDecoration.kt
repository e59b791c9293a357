/*
 * Keys of sections are adapter positions; a row with an entry gets headerHeight of top offset, and
 * onDraw paints the header into that gap, so the map must match the list the adapter shows.
 * setSections does not redraw; the caller invalidates the decorations.
 */
package ct4.module.login.selector

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a letter header above the first row of each section of the area list.
 */
class SectionDecoration(private val headerHeight: Int) : RecyclerView.ItemDecoration() {

    private var sections = SparseArray<String>()
    private val background = Paint().apply { color = Color.parseColor("#FFF2F3F5") }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = headerHeight * 0.5f
    }

    fun setSections(sections: SparseArray<String>) {
        this.sections = sections
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row whose adapter position is NO_POSITION gets no gap.
        outRect.top = if (position != RecyclerView.NO_POSITION && sections.get(position) != null) headerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val letter = sections.get(parent.getChildAdapterPosition(child)) ?: continue
            val bottom = child.top.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), bottom - headerHeight, (parent.width - parent.paddingRight).toFloat(), bottom, background)
            // The text starts half a header in from the left and sits 30% of the header above the
            // row; with headerHeight 84 that is 42 px in and 25.2 px up, at a 42 px text size.
            c.drawText(letter, parent.paddingLeft + headerHeight * 0.5f, bottom - headerHeight * 0.3f, text)
        }
    }
}
