package table

import android.widget.TextView

/**
 * One cell of a report table: its text and, when it is styled apart from the others, its style.
 */
class CellData(
    var itemText: CharSequence? = null,
    var itemStyle: Style? = null
) {
    /** Styles the cell's text view (colour, weight and the like). */
    fun interface Style {
        fun applyStyle(view: TextView)
    }
}
