package ct4.module.market.common.bean

import com.google.gson.annotations.Expose

/**
 * One quote column. id is the quote field id (6 last price, 42 change rate, 47 bid, 48 ask, ...).
 * width is a fixed column width in px (0 for the default width); canActualWidth lets the column
 * take its text's own width; canSort shows the sort control in the header; gravity is the text
 * alignment of the cells (View.TEXT_ALIGNMENT_*, 0 for the default).
 * Only id, title and the shown flag are saved with the column settings.
 */
data class QuoteFieldBean(
    @Expose val id: Int = 0,
    @Expose val title: String = "",
    val canActualWidth: Boolean = false,
    val canSort: Boolean = false,
    val gravity: Int = 0,
    val width: Int = 0,
) {
    @Expose
    private var show: Boolean = true

    /**
     * The header's current sort for this column: 0 none, 1 and 2 the two directions.
     */
    var sortType: Int = 0

    val name: String
        get() = title

    val isShow: Boolean
        get() = show

    fun setShow(show: Boolean) {
        this.show = show
    }
}
