package decoration

import android.graphics.drawable.InsetDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/*
 * Dividers between the rows of a vertical list, drawn with the theme's list divider and inset by
 * the given paddings (px).
 */

fun RecyclerView.addRegularDividers(startPadding: Int = 0, endPadding: Int = 0) {
    val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    if (startPadding != 0 || endPadding != 0) {
        decoration.drawable?.let { decoration.setDrawable(InsetDrawable(it, startPadding, 0, endPadding, 0)) }
    }
    addItemDecoration(decoration)
}

fun RecyclerView.addLinearItemDecoration() = addRegularDividers()

fun RecyclerView.addDecoration() = addRegularDividers()
