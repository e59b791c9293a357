/*
 * Builds a settings row with a title, an optional divider and one of two selection controls chosen
 * once from XML. The row keeps no checked state of its own. Callers reach the title, switch and
 * check image through the three accessors and manage them directly.
 */
package ct4.lib.ui.widget.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ct4.lib.ui.R
import ct4.lib.ui.databinding.GroupLayoutMineItemCheckBinding

class MineCheckBoxItemGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    var binding = GroupLayoutMineItemCheckBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MineCheckBoxItemGroup)
        val showDivider =
            typedArray.getBoolean(R.styleable.MineCheckBoxItemGroup_check_item_show_divider, false)
        // Style 1 shows the SwitchCompat and hides the check image; any other value, including the
        // default 0, does the reverse, so exactly one control is visible.
        val checkStyle = typedArray.getInt(R.styleable.MineCheckBoxItemGroup_check_item_check_style, 0)
        binding.divider.visibility = if (showDivider) VISIBLE else GONE
        if (checkStyle == 1) {
            binding.ivSelect.visibility = GONE
            binding.sCheck.visibility = VISIBLE
        } else {
            binding.ivSelect.visibility = VISIBLE
            binding.sCheck.visibility = GONE
        }

        // A missing title attribute reads as null and leaves the title empty.
        val title = typedArray.getString(R.styleable.MineCheckBoxItemGroup_check_item_title)

        binding.title.text = title
        typedArray.recycle()
    }

    val titleView: TextView get() = binding.title

    val switchView: SwitchCompat get() = binding.sCheck

    val checkView: ImageView get() = binding.ivSelect
}
