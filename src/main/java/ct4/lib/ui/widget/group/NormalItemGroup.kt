/*
 * Row that shows a title beside a value, filled from the left_title and right_value attributes at
 * inflation or through the two setters later.
 */
package ct4.lib.ui.widget.group

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonNormalItemGroupBinding

class NormalItemGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = CommonNormalItemGroupBinding.bind(inflate(context, R.layout.common_normal_item_group, this))

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalItemGroup)
        setLeftTitle(typedArray.getString(R.styleable.NormalItemGroup_left_title) ?: "")
        setRightValue(typedArray.getString(R.styleable.NormalItemGroup_right_value) ?: "")
        typedArray.recycle()
    }

    fun setLeftTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setRightValue(value: String?) {
        // A null or empty value shows "- -", so a row whose right_value is missing still shows a
        // placeholder.
        binding.tvValue.text = if (value.isNullOrEmpty()) "- -" else value
    }
}
