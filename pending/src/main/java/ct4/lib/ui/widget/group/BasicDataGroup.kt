/*
 * Builds a one-line label and value row from a fixed-size left CT4TextView and an EllipsisTextView
 * that takes the rest of the horizontal width. Both texts start from the basicLeftText and
 * basicRightText XML attributes. The four setters can replace them later, and each setter touches
 * only its own view.
 */
package ct4.lib.ui.widget.group

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.core.a_2
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.EllipsisTextView
import density.DensityUtil

class BasicDataGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {
    /**
     * Left label, sized a_2.a(125) by a_2.a(24) with a 16dp left margin, in font_c3 at 12sp.
     */
    private val liftView: CT4TextView = CT4TextView(context).apply {
        layoutParams = LayoutParams(a_2.a(125), a_2.a(24)).apply {
            setMargins(DensityUtil.dp2px(16f), 0, 0, 0)
        }
        setTextResColor(R.color.font_c3)
        gravity = Gravity.CENTER_VERTICAL
        textSize = 12f
    }

    /**
     * MATCH_PARENT in a horizontal LinearLayout gives the value view whatever width is left after
     * the label and both margins; its text goes through setContent rather than the text property.
     */
    private val rightView: EllipsisTextView = EllipsisTextView(context).apply {
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(DensityUtil.dp2px(8f), 0, 0, 0)
            }
        setTextResColor(R.color.font_c1)
        gravity = Gravity.CENTER_VERTICAL
        textSize = 12f
    }

    init {
        orientation = HORIZONTAL

        // A missing attribute reads as null and becomes an empty string; recycle must come after
        // both reads, and the TypedArray is not touched after it.
        context.obtainStyledAttributes(attrs, R.styleable.BasicDataGroup).run {
            liftView.text = getString(R.styleable.BasicDataGroup_basicLeftText).orEmpty()
            rightView.setContent(getString(R.styleable.BasicDataGroup_basicRightText).orEmpty())
            recycle()
        }

        // Both fields are already initialized here because they are declared above this block;
        // adding them in this order puts the label at the start of the row.
        addView(liftView)
        addView(rightView)
    }

    fun setLiftText(text: String) {
        liftView.text = text
    }

    fun setLiftTextColor(@ColorRes colorRes: Int) {
        liftView.setTextResColor(colorRes)
    }

    fun setRightText(text: String) {
        rightView.setContent(text)
    }

    fun setRightTextColor(@ColorRes colorRes: Int) {
        rightView.setTextResColor(colorRes)
    }
}
