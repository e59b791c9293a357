/*
 * Reserves and paints a horizontal divider under the rows of a vertical RecyclerView.
 * getItemOffsets and onDraw both ask hasDivider, so the gap reserved under a row and the line
 * painted into it follow the same rule.
 */
package ct4.lib.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line of DIVIDE_WIDTH px below each row of a vertical list, inset by the paddings; the
 * last row gets one only when drawLastDivider is set.
 */
class DivideItemDecoration(
    private val DIVIDE_WIDTH: Int,
    @ColorInt private val DIVIDE_COLOR: Int,
    private val START_PADDING: Int = 0,
    private val END_PADDING: Int = 0,
    private val drawLastDivider: Boolean = false,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DIVIDE_COLOR }

    /**
     * A row with no adapter position gets none; without an adapter the count is 0, so only
     * drawLastDivider can allow one. With 5 items, positions 0 to 3 get a divider, and position 4
     * gets one only when drawLastDivider is set.
     */
    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position != RecyclerView.NO_POSITION && (drawLastDivider || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view)) DIVIDE_WIDTH else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + START_PADDING
        val right = parent.width - parent.paddingRight - END_PADDING
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            // The line starts below the row's bottom margin, inside the space that getItemOffsets
            // added.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + DIVIDE_WIDTH).toFloat(), paint)
        }
    }
}
