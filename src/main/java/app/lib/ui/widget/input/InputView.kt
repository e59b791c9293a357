/*
 * Base input widget: a ConstraintLayout holding a start icon, an edit text, an end icon and a
 * divider, all styled from the InputView attributes. init reads text color, hint color, text size,
 * both icons, divider visibility, icon padding, text and hint, and applies them through the same
 * public setters that callers can use later. Focus changes toggle isActivated, so state-based
 * drawables on this container follow the edit text. Subclasses such as ClearInputView work on the
 * shared binding and may replace the focus listener.
 */
package app.lib.ui.widget.input

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonInputViewBinding
import ct4.lib.ui.widget.CT4EditText

/**
 * 输入框
 */
open class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate adds the layout's views directly to this container.
     */
    val binding = CommonInputViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputView)
        setTextColor(
            typedArray.getColor(
                R.styleable.InputView_textColor,
                ContextCompat.getColor(context, R.color.font_c1)
            )
        )
        setHintTextColor(
            typedArray.getColor(
                R.styleable.InputView_hintTextColor,
                ContextCompat.getColor(context, R.color.font_c4)
            )
        )
        // getDimension returns pixels, already scaled from sp, so the size is applied as
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        binding.editInput.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                R.styleable.InputView_textSize,
                resources.getDimension(R.dimen.sp_16)
            )
        )
        setStartIcon(typedArray.getDrawable(R.styleable.InputView_startIcon))
        setEndIcon(typedArray.getDrawable(R.styleable.InputView_endIcon))
        // The divider is shown unless ct_showDivider is explicitly false.
        val showDivider = typedArray.getBoolean(R.styleable.InputView_ct_showDivider, true)
        if (showDivider) binding.divider.visibility = VISIBLE
        else binding.divider.visibility = GONE
        // The padding, 8 dp by default, is applied to both sides of the edit text through
        // setIconPadding.
        setIconPadding(typedArray.getDimensionPixelSize(R.styleable.InputView_iconPadding, resources.getDimensionPixelOffset(R.dimen.dp_8)))
        setText(typedArray.getString(R.styleable.InputView_text) ?: "")
        setHint(typedArray.getString(R.styleable.InputView_hint) ?: "")
        // Every attribute must be read before this call; the array cannot be used after it is
        // recycled.
        typedArray.recycle()
        // Focus drives the activated state of the whole container rather than just the edit text.
        binding.editInput.setOnFocusChangeListener { _, hasFocus ->
            isActivated = hasFocus
        }
    }

    /**
     * 获取输入框
     */
    fun getEditText(): CT4EditText = binding.editInput

    fun setText(text: String) {
        binding.editInput.setText(text)
    }

    fun setHint(hint: String) {
        binding.editInput.hint = hint
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.editInput.setTextColor(color)
    }

    fun setHintTextColor(@ColorInt color: Int) {
        binding.editInput.setHintTextColor(color)
    }

    fun setStartIcon(@DrawableRes startIcon: Int) {
        binding.ivStart.setImageResource(startIcon)
    }

    fun setStartIcon(startIcon: Drawable?) {
        binding.ivStart.setImageDrawable(startIcon)
    }

    fun setEndIcon(@DrawableRes endIcon: Int) {
        binding.ivEnd.setImageResource(endIcon)
    }

    fun setEndIcon(endIcon: Drawable?) {
        binding.ivEnd.setImageDrawable(endIcon)
    }

    fun setIconPadding(iconPadding: Int) {
        // Start and end padding both take iconPadding, while top and bottom come from this
        // container's padding, not from the edit text's own.
        binding.editInput.setPaddingRelative(iconPadding, paddingTop, iconPadding, paddingBottom)
    }
}
