/*
 * A horizontal LinearLayout holding the inflated more-label layout, with members that forward
 * text, colour and size to its tvMoreText view. It starts invisible, so a caller has to make it
 * visible.
 */
package com.evretra.bls.news.homenewslist.headlines

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evretra.bls.news.databinding.NewsItemHeadlineMoreBinding
import com.evretra.commonlib.utils.ScreenUtil

class MoreView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = NewsItemHeadlineMoreBinding.inflate(LayoutInflater.from(context),this)

    init {
        setPadding(ScreenUtil.dp2px( 24), 0, ScreenUtil.dp2px( 12), 0)
        // INVISIBLE rather than GONE keeps its padding and width in the layout while hidden.
        visibility = View.INVISIBLE
        gravity = Gravity.CENTER_VERTICAL
    }


    var text: String?
    get() = binding.tvMoreText.text.toString()
    set(value) {
        binding.tvMoreText.text = value
    }

    fun setTextColor(moreViewTextColor: Int) {
        binding.tvMoreText.setTextColor(moreViewTextColor)
    }

    fun setTextSize(moreViewTextSize: Float) {
        // The size is read as raw pixels, not sp, so 36f gives 36px on any screen.
        binding.tvMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,moreViewTextSize)
    }
}
