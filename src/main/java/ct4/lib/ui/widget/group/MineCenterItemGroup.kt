/*
 * Builds a settings-list row from an inflated layout with an optional left icon, the item name, an
 * extra text and an optional divider. init applies the XML attributes through applyAttributes, and
 * callers may run it again with another AttributeSet. The setters then change single texts, and
 * setRedDotText restyles the extra text as a red badge. binding is declared before init, so the
 * layout already exists when the attributes are applied.
 */
package ct4.lib.ui.widget.group

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import ct4.lib.ui.databinding.GroupLayoutMineItemBinding
import com.evretra.bls.uilib.widget.SuperTextView
import density.dp

class MineCenterItemGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var binding = GroupLayoutMineItemBinding.inflate(LayoutInflater.from(context), this)
    val extraText: SuperTextView
        get() = binding.extraText

    /**
     * Null becomes an empty string; the layout request is posted to the root's message queue, so
     * it runs on a later loop turn rather than inside this call.
     */
    fun setExtraText(text: String?) {
        binding.extraText.text = text ?: ""
        binding.root.post { requestLayout() }
    }

    fun setItemName(itemName: String) {
        binding.tvItemName.text = itemName
    }

    init {
        applyAttributes(attrs)
    }

    /**
     * Each call resets every attribute-driven part: a missing title or extra clears that text, a
     * missing icon hides the image, and a missing divider flag hides the divider.
     */
    fun applyAttributes(set: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(set, R.styleable.MineCenterItemGroup)

        val drawableRes =
            typedArray.getResourceId(R.styleable.MineCenterItemGroup_item_leftIcon, 0)
        val itemText = typedArray.getString(R.styleable.MineCenterItemGroup_item_title)
        val extraText = typedArray.getString(R.styleable.MineCenterItemGroup_item_extra)
        val showDivider =
            typedArray.getBoolean(R.styleable.MineCenterItemGroup_item_showDivider, false)

        // Zero marks these three dimensions as unset, so the layout's own icon size, margin and
        // text size stay when the attributes are absent.
        val iconSize = typedArray.getDimension(R.styleable.MineCenterItemGroup_item_icon_size, 0f)
        val itemIconSpace =
            typedArray.getDimension(R.styleable.MineCenterItemGroup_item_text_icon_space, 0f)
        val itemTextSize =
            typedArray.getDimension(R.styleable.MineCenterItemGroup_item_text_size, 0f)
        val itemTextColor =
            typedArray.getColor(
                R.styleable.MineCenterItemGroup_item_text_color, ContextCompat.getColor(
                    getContext(), R.color.font_c1
                )
            )

        binding.tvItemName.setTextColor(itemTextColor)
        if (itemTextSize != 0f) {
            // getDimension already returns pixels, so the unit must be PX; with the default sp
            // unit, 14sp read as 42px at density 3 would be scaled a second time.
            binding.tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
        }
        if (drawableRes == 0) {
            binding.ivItemImage.visibility = GONE
        } else {
            binding.ivItemImage.visibility = VISIBLE
            binding.ivItemImage.setImageResource(drawableRes)
        }
        if (iconSize != 0f) {
            // The existing params object is edited in place; an icon size of 24dp, read as 72px at
            // density 3, sets both width and height to 72.
            val params = binding.ivItemImage.layoutParams
            params.width = iconSize.toInt()
            params.height = iconSize.toInt()
        }
        if (itemIconSpace != 0f) {
            val layoutParams = binding.tvItemName.layoutParams
            // Params without margin support are left alone, and the text-icon space is then not
            // applied.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginStart = itemIconSpace.toInt()
            }
        }

        binding.tvItemName.text = itemText
        binding.extraText.text = extraText
        binding.divider.visibility = if (showDivider) VISIBLE else GONE

        typedArray.recycle()
    }

    /**
     * These styles persist, so later setExtraText calls keep the white centered text, 15dp
     * corners, padding and bm_status_error fill and replace only the words.
     */
    fun setRedDotText(text: String) {
        val extraText = this.extraText
        extraText.setText(text)
        extraText.setTextColor(Color.WHITE)
        extraText.setTextSize(11f)
        extraText.setGravity(Gravity.CENTER)
        extraText.setCornersRadius(15.dp())
        extraText.setPadding(4.dp(), 2.dp(), 4.dp(), 2.dp())
        extraText.setSolidColor(ResourceUtils.getColor(R.color.bm_status_error))
    }
}
