/*
 * A ConstraintLayout title bar that inflates a left text, a title, a right text and a divider from
 * CommonToolbarBinding, then configures them from the ToolBar XML attributes in init. Taps on the
 * left and right views reach the nullable leftClickListener and rightClickListener through the
 * click helper. The left and right views stay visible while they hold text or a drawable, and are
 * hidden once both are cleared. onMeasure keeps a fixed height unless the parent demands an exact
 * one.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import clickutils.click
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonToolbarBinding

class ToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before init, so binding is ready when the attribute loop and click
     * setup use its views.
     */
    private val binding = CommonToolbarBinding.inflate(LayoutInflater.from(context), this)
    var leftClickListener: (() -> Unit)? = null
    var rightClickListener: (() -> Unit)? = null

    init {
        // The lambdas read the listener fields at tap time, so listeners assigned after
        // construction still work, and a null listener makes the tap do nothing.
        click({
            leftClickListener?.invoke()
        }, binding.tvLeft)
        click({
            rightClickListener?.invoke()
        }, binding.tvRight)
        // Looping over indexCount and getIndex visits only attributes actually set in XML or a
        // style, so every other view keeps its layout defaults.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ToolBar)
        // The attributes label lets the font-weight branches leave the whole loop at once in edit
        // mode.
        run attributes@{
            for (i in 0 until array.indexCount) {
                when (val attr = array.getIndex(i)) {
                    R.styleable.ToolBar_leftText -> {
                        // A missing text becomes empty, which clears the left view and may hide it
                        // through setLeftText.
                        setLeftText(array.getText(attr) ?: "")
                    }

                    R.styleable.ToolBar_leftTextColor -> {
                        setLeftTextColor(
                            array.getColor(
                                attr,
                                ContextCompat.getColor(context, R.color.font_c1)
                            )
                        )
                    }

                    R.styleable.ToolBar_leftTextSize -> {
                        // getDimension already returns pixels, so the unit must be
                        // COMPLEX_UNIT_PX; any other unit would scale the value a second time.
                        binding.tvLeft.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            array.getDimension(attr, resources.getDimension(R.dimen.sp_16))
                        )
                    }

                    R.styleable.ToolBar_titleText -> {
                        setTitleText(array.getText(attr) ?: "")
                    }

                    R.styleable.ToolBar_titleTextColor -> {
                        setTitleTextColor(
                            array.getColor(
                                attr,
                                ContextCompat.getColor(context, R.color.font_c1)
                            )
                        )
                    }

                    R.styleable.ToolBar_titleTextSize -> {
                        binding.title.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            array.getDimension(attr, resources.getDimension(R.dimen.sp_16))
                        )
                    }

                    R.styleable.ToolBar_rightText -> {
                        setRightText(array.getText(attr) ?: "")
                    }

                    R.styleable.ToolBar_rightTextColor -> {
                        setRightTextColor(
                            array.getColor(
                                attr,
                                ContextCompat.getColor(context, R.color.font_c1)
                            )
                        )

                    }

                    R.styleable.ToolBar_rightTextSize -> {
                        binding.tvRight.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            array.getDimension(attr, resources.getDimension(R.dimen.sp_16))
                        )
                    }

                    R.styleable.ToolBar_leftDrawable -> {
                        // getDrawable can return null, and setLeftDrawable treats null as clearing
                        // the icon.
                        setLeftDrawable(array.getDrawable(attr))
                    }

                    R.styleable.ToolBar_rightDrawable -> {
                        setRightDrawable(array.getDrawable(attr))
                    }

                    R.styleable.ToolBar_leftDrawablePadding -> {
                        binding.tvLeft.compoundDrawablePadding =
                            array.getDimensionPixelSize(attr, 0)
                    }

                    R.styleable.ToolBar_rightDrawablePadding -> {
                        binding.tvRight.compoundDrawablePadding =
                            array.getDimensionPixelSize(attr, 0)
                    }

                    R.styleable.ToolBar_hideDivider -> {
                        // The attribute is inverted, so hideDivider="true" makes the divider gone
                        // and "false" shows it.
                        binding.divider.isVisible = !array.getBoolean(attr, true)
                    }

                    R.styleable.ToolBar_dividerHeight -> {
                        setDividerHeight(array.getDimensionPixelSize(attr, 0))
                    }

                    R.styleable.ToolBar_dividerColor -> {
                        setDividerColor(array.getColor(attr, Color.GRAY))
                    }
                    R.styleable.ToolBar_title_font_weight -> {
                        // In the layout editor, attribute parsing ends here
                        if (isInEditMode) return@attributes
                        // Zero counts as unset, so only a nonzero weight such as 500 reaches
                        // setTitleFontWeight.
                        array.getInteger(attr, 0).takeIf { it != 0 }?.let {
                            setTitleFontWeight(it)
                        }
                    }
                    R.styleable.ToolBar_left_font_weight -> {
                        if (isInEditMode) return@attributes
                        array.getInteger(attr, 0).takeIf { it != 0 }?.let {
                            setLeftFontWeight(it)
                        }
                    }
                    R.styleable.ToolBar_right_font_weight -> {
                        if (isInEditMode) return@attributes
                        array.getInteger(attr, 0).takeIf { it != 0 }?.let {
                            setRightFontWeight(it)
                        }
                    }
                }
            }
            array.recycle()
        }
    }

    /**
     * Both fields are overwritten, so a call that passes only onLeftClick also clears any existing
     * right listener.
     */
    fun setClickListeners(onLeftClick: (() -> Unit)? = null, onRightClick: (() -> Unit)? = null) {
        leftClickListener = onLeftClick
        rightClickListener = onRightClick
    }

    fun setLeftFontWeight(weight: Int) {
        // The view's current typeface style is passed along with the weight.
        binding.tvLeft.applyFontWeight(weight, binding.tvLeft.typeface.style)
    }

    fun setTitleFontWeight(weight: Int) {
        binding.title.applyFontWeight(weight, binding.title.typeface.style)
    }

    fun setRightFontWeight(weight: Int) {
        binding.tvRight.applyFontWeight(weight, binding.tvRight.typeface.style)
    }


    fun hideRightText() {
        binding.tvRight.isVisible = false
    }

    fun showRightText() {
        binding.tvRight.isVisible = true
    }

    fun setLeftText(@StringRes resId: Int) {
        setLeftText(resources.getString(resId))
    }

    /**
     * Empty text hides the left view only when it has no left compound drawable, so an icon-only
     * left button stays visible, while any non-empty text always shows it.
     */
    fun setLeftText(text: CharSequence) {
        if (TextUtils.isEmpty(text)) {
            binding.tvLeft.text = ""
            if (binding.tvLeft.compoundDrawables[0] == null)
                binding.tvLeft.isVisible = false

        } else {
            binding.tvLeft.text = text
            binding.tvLeft.isVisible = true
        }
    }

    fun setLeftTextColor(@ColorInt colorId: Int) {
        binding.tvLeft.setTextColor(colorId)
    }

    /**
     * Clearing the drawable hides the view only if its text is also empty, which matches the rule
     * in setLeftText.
     */
    fun setLeftDrawable(drawable: Drawable?) {
        if (drawable == null) {
            binding.tvLeft.setCompoundDrawables(null, null, null, null)
            if (TextUtils.isEmpty(binding.tvLeft.text))
                binding.tvLeft.isVisible = false
        } else {// 必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvLeft.setCompoundDrawables(drawable, null, null, null)
            binding.tvLeft.isVisible = true
        }
    }

    /**
     * Unlike the side views, the title has no drawable to check, so empty text always hides it.
     */
    fun setTitleText(text: CharSequence) {
        if (TextUtils.isEmpty(text)) {
            binding.title.text = ""
            binding.title.isVisible = false
        } else {
            binding.title.text = text
            binding.title.isVisible = true
        }
    }

    /** Same as [setTitleText]; null hides the title. */
    fun setTitle(text: CharSequence?) = setTitleText(text ?: "")

    fun setTitleTextColor(@ColorInt colorId: Int) {
        binding.title.setTextColor(colorId)
    }

    fun setRightText(@StringRes resId: Int) {
        setRightText(resources.getString(resId))
    }

    /**
     * Follows the same rule as setLeftText: the view is hidden only when both the text and the
     * left compound drawable are absent.
     */
    fun setRightText(text: CharSequence) {
        if (TextUtils.isEmpty(text)) {
            binding.tvRight.text = ""
            if (binding.tvRight.compoundDrawables[0] == null)
                hideRightText()

        } else {
            binding.tvRight.text = text
            showRightText()
        }
    }

    fun setRightTextColor(@ColorInt colorId: Int) {
        binding.tvRight.setTextColor(colorId)
    }

    fun setRightDrawable(@DrawableRes resId: Int) {
        setRightDrawable(ContextCompat.getDrawable(context, resId))
    }

    /**
     * The right icon is placed in the left compound slot, which is the slot setRightText checks
     * before hiding the view.
     */
    fun setRightDrawable(drawable: Drawable?) {
        if (drawable == null) {
            binding.tvRight.setCompoundDrawables(null, null, null, null)
            if (TextUtils.isEmpty(binding.tvRight.text))
                hideRightText()
        } else {// 必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvRight.setCompoundDrawables(drawable, null, null, null)
            showRightText()
        }
    }

    /**
     * Replaces only the right listener and leaves the left one untouched.
     */
    fun setOnRightClickListener(rightClick: (() -> Unit)?) {
        this.rightClickListener = rightClick
    }

    /**
     * super measures the children first, then the toolbar's own size is overwritten; the width is
     * the spec size whatever the mode, so an UNSPECIFIED width spec gives 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Unless the height is exact, use the default toolbar height
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // For example, a wrap_content height arrives as AT_MOST and still yields toolbar_height,
        // whether the parent offers more space or less.
        var height = if (modeHeight != MeasureSpec.EXACTLY) {
            context.resources.getDimensionPixelSize(R.dimen.toolbar_height)
        } else {
            heightSpecSize
        }
        setMeasuredDimension(width, height)
    }

    fun setDividerColor(@ColorInt color: Int) {
        binding.divider.setBackgroundColor(color)
    }

    fun setDividerHeight(height: Int) {
        // The height is in pixels and takes effect on the next layout pass.
        binding.divider.updateLayoutParams {
            this.height = height
        }
    }
}
