package shape

import com.ruffian.library.widget.RTextView

/**
 * Changes the border and fill of a shaped text view: set [borderColor] / [borderWidth] (pixels)
 * and call [applyBorder]; [setBackgroundColor] changes the fill.
 */
class BackgroundHelper(private val view: RTextView) {
    @JvmField
    var borderColor: Int = view.helper.borderColorNormal

    @JvmField
    var borderWidth: Int = view.helper.borderWidthNormal

    fun applyBorder() {
        view.helper.setBorderWidthNormal(borderWidth)
        view.helper.setBorderColorNormal(borderColor)
    }

    fun setBackgroundColor(color: Int) {
        view.helper.setBackgroundColorNormal(color)
    }

    // The same under the names the column lists use.
    var strokeWidth: Int
        get() = borderWidth
        set(value) { borderWidth = value }

    fun refresh() = applyBorder()

    var fillColor: Int
        get() = view.helper.backgroundColorNormal
        set(value) = setBackgroundColor(value)
}
