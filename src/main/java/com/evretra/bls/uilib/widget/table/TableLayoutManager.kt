package com.evretra.bls.uilib.widget.table

import android.graphics.Rect
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the adapter's items out as a table, row by row with [Config.columnCount] cells each, and
 * scrolls it both ways. With [fixedHeader] the first [Config.headerRows] rows stay on top while
 * scrolling vertically; with [fixedColumn] the first column stays put while scrolling sideways.
 * Meant for small tables: every cell is laid out.
 */
class TableLayoutManager : RecyclerView.LayoutManager() {

    class Config {
        var columnCount: Int = 1
        /** Width of a column that has no entry in [Style.columnWidths]. */
        var cellWidth: Int = 0
        var headerRows: Int = 0
    }

    class Style {
        /** Space above and to the left of the table. */
        var topOffset: Int = 0
        var leftOffset: Int = 0
        /** Size of the top-left corner cell; 0 takes the cell's own size. */
        var cornerHeight: Int = 0
        var cornerWidth: Int = 0
        /** Filled with the bounds of the header rows after each layout. */
        var headerRect: Rect = Rect()
        /** Widths per column index. */
        var columnWidths: SparseIntArray = SparseIntArray()
    }

    var fixedHeader = false
    var fixedColumn = false
    var config = Config()
    var style = Style()

    private var offsetX = 0
    private var offsetY = 0
    private var contentWidth = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally(): Boolean = contentWidth > width

    override fun canScrollVertically(): Boolean = contentHeight > height

    private fun columnWidth(column: Int): Int {
        if (column == 0 && style.cornerWidth > 0) return style.cornerWidth
        return style.columnWidths.get(column, config.cellWidth)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            contentWidth = 0
            contentHeight = 0
            return
        }
        layoutAll(recycler)
    }

    private fun layoutAll(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val columns = config.columnCount.coerceAtLeast(1)
        val rows = (itemCount + columns - 1) / columns
        val views = arrayOfNulls<View>(itemCount)
        val rowHeights = IntArray(rows)
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            val column = i % columns
            val w = columnWidth(column)
            val widthSpec = if (w > 0) View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val lp = view.layoutParams
            val heightSpec = if (lp != null && lp.height > 0) View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            views[i] = view
            val row = i / columns
            var h = getDecoratedMeasuredHeight(view)
            if (row == 0 && column == 0 && style.cornerHeight > 0) h = style.cornerHeight
            rowHeights[row] = maxOf(rowHeights[row], h)
        }
        val columnLefts = IntArray(columns + 1)
        columnLefts[0] = style.leftOffset
        for (c in 0 until columns) {
            val w = columnWidth(c).takeIf { it > 0 } ?: views.getOrNull(c)?.let { getDecoratedMeasuredWidth(it) } ?: 0
            columnLefts[c + 1] = columnLefts[c] + w
        }
        val rowTops = IntArray(rows + 1)
        rowTops[0] = style.topOffset
        for (r in 0 until rows) rowTops[r + 1] = rowTops[r] + rowHeights[r]
        contentWidth = columnLefts[columns]
        contentHeight = rowTops[rows]
        offsetX = offsetX.coerceIn(0, maxOf(0, contentWidth - width))
        offsetY = offsetY.coerceIn(0, maxOf(0, contentHeight - height))

        val headerRows = if (fixedHeader) config.headerRows.coerceAtMost(rows) else 0
        style.headerRect.set(0, 0, contentWidth, rowTops[headerRows])
        // Scrolling cells first, then the fixed column, then the header, so the fixed parts draw on top.
        val order = (0 until itemCount).sortedBy { i ->
            val fixedRow = i / columns < headerRows
            val fixedCol = fixedColumn && i % columns == 0
            (if (fixedRow) 2 else 0) + (if (fixedCol) 1 else 0)
        }
        for (i in order) {
            val view = views[i] ?: continue
            val row = i / columns
            val column = i % columns
            val left = columnLefts[column] - if (fixedColumn && column == 0) 0 else offsetX
            val top = rowTops[row] - if (row < headerRows) 0 else offsetY
            addView(view)
            layoutDecorated(view, left, top, left + (columnLefts[column + 1] - columnLefts[column]), top + rowHeights[row])
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (offsetX + dx).coerceIn(0, maxOf(0, contentWidth - width))
        val consumed = target - offsetX
        if (consumed != 0) {
            offsetX = target
            layoutAll(recycler)
        }
        return consumed
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (offsetY + dy).coerceIn(0, maxOf(0, contentHeight - height))
        val consumed = target - offsetY
        if (consumed != 0) {
            offsetY = target
            layoutAll(recycler)
        }
        return consumed
    }
}
