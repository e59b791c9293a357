/*
 * Draws a rating as a row of maxStars copies of one icon, each 10 dp square with a 2 dp end
 * margin. Each call to setStar rebuilds the row, so changing maxStars shows only after the next
 * call. The other three setters only forward to setStar.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Importance shown as a row of star icons: star of maxStars icons are drawn full, the rest faded.
 */
class CT4RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var maxStars: Int = 3

    init {
        orientation = HORIZONTAL
    }

    fun setStar(star: Int, @DrawableRes iconRes: Int) {
        removeAllViews()
        val size = ScreenUtil.dp2px(10)
        for (i in 0 until maxStars) {
            addView(ImageView(context).apply {
                setImageResource(iconRes)
                // Example with star 2 and maxStars 3: alphas are 1, 1 and 0.25. A star of zero or
                // less fades every icon.
                alpha = if (i < star) 1f else 0.25f
                layoutParams = LayoutParams(size, size).apply { marginEnd = ScreenUtil.dp2px(2) }
            })
        }
    }

    fun setStars(star: Int, @DrawableRes iconRes: Int) = setStar(star, iconRes)

    fun progress(star: Int, @DrawableRes iconRes: Int) = setStar(star, iconRes)

    fun setRating(star: Int, @DrawableRes iconRes: Int) = setStar(star, iconRes)
}
