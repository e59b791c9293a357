package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Importance of a calendar item as a row of [maxStars] star icons: the first star icons are drawn
 * full, the rest faded; red stars for an important item, yellow ones otherwise.
 */
class MyRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var maxStars: Int = 3

    init {
        orientation = HORIZONTAL
    }

    fun setImportance(star: Int, important: Boolean) = setStar(star, important)

    fun setStar(star: Int, important: Boolean) {
        removeAllViews()
        val icon = if (important) R.mipmap.common_ic_rb_red else R.mipmap.common_ic_rb_yellow
        val size = ScreenUtil.dp2px(10)
        for (i in 0 until maxStars) {
            addView(ImageView(context).apply {
                setImageResource(icon)
                alpha = if (i < star) 1f else 0.25f
                layoutParams = LayoutParams(size, size).apply { marginEnd = ScreenUtil.dp2px(2) }
            })
        }
    }
}
