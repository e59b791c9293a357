package recycler

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import decoration.addRegularDividers

/**
 * Row dividers of vertical lists and row colours. The divider calls carry the defaults mask of the
 * divider function they stand for: bit 2 set means the start inset is left at its default (0),
 * bit 3 the same for the end inset.
 */
object RecyclerDecorations {

    @JvmStatic
    fun addDivider(recyclerView: RecyclerView, start: Int, end: Int, defaultsMask: Int) {
        recyclerView.addRegularDividers(
            if (defaultsMask and 4 != 0) 0 else start,
            if (defaultsMask and 8 != 0) 0 else end
        )
    }

    @JvmStatic
    fun create(recyclerView: RecyclerView, start: Int, end: Int, defaultsMask: Int) =
        addDivider(recyclerView, start, end, defaultsMask)

    /** A colour resource in the context of the holder's row. */
    @JvmStatic
    fun getColor(holder: RecyclerView.ViewHolder, @ColorRes color: Int): Int =
        ContextCompat.getColor(holder.itemView.context, color)
}
