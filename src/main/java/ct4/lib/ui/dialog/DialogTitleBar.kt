/*
 * Dialog title bar with a title, an optional subtitle, right-side text, and left and right icons.
 * It is configured from XML attributes in init and can be changed through the setters afterwards.
 * The subtitle and right text hide themselves when blank. Each icon's visibility is a separate
 * switch from its image.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogTitleBarBinding

class DialogTitleBar @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs,defStyleAttr) {
    val binding = CommonDialogTitleBarBinding.inflate(LayoutInflater.from(context), this)

    /** Receives the clicks the bar hands on. */
    var clickListener: View.OnClickListener? = null


    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DialogTitleBar)
        val title = ta.getString(R.styleable.DialogTitleBar_title)
        val subTitle = ta.getString(R.styleable.DialogTitleBar_sub_title)
        val rightText = ta.getString(R.styleable.DialogTitleBar_right_text)
        // 0 means the attribute is absent, so the icon keeps the image from the layout.
        val leftIcon = ta.getResourceId(R.styleable.DialogTitleBar_left_icon, 0)
        val rightIcon = ta.getResourceId(R.styleable.DialogTitleBar_right_icon, 0)
        // Defaults: the left icon is hidden, the right icon is shown, and the divider is shown.
        val showLeftIcon = ta.getBoolean(R.styleable.DialogTitleBar_left_icon_visible, false)
        val showRightIcon = ta.getBoolean(R.styleable.DialogTitleBar_right_icon_visible, true)
        val showDivider = ta.getBoolean(R.styleable.DialogTitleBar_show_divider, true)
        ta.recycle()
        setTitle(title)
        setSubTitle(subTitle)
        setRightText(rightText)
        if(leftIcon != 0) {
            setLeftIcon(leftIcon)
        }
        if(rightIcon != 0) {
            setRightIcon(rightIcon)
        }
        // These run after setLeftIcon and setRightIcon, which force the icons visible, so the
        // visibility attributes win; e.g. left_icon set without left_icon_visible leaves the left
        // icon hidden.
        setLeftIconVisible(showLeftIcon)
        setRightIconVisible(showRightIcon)
        binding.vLine.visibility = if(showDivider) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setTitleTextAppearance(@androidx.annotation.StyleRes resId: Int) {
        binding.tvTitle.setTextAppearance(resId)
    }
    fun setSubTitle(subTitle: String?) {
        binding.tvSubTitle.text = subTitle
        binding.tvSubTitle.visibility =
            if (subTitle.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun setRightText(text: String?) {
        binding.tvRight.text = text
        binding.tvRight.visibility =
            if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun setLeftIconVisible(isVisible: Boolean) {
        binding.ivLeft.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightIconVisible(isVisible: Boolean) {
        binding.ivRight.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置左边图标
     */
    fun setLeftIcon(@DrawableRes resId: Int) {
        // Calling this after construction always shows the icon, whatever left_icon_visible said.
        setLeftIconVisible(true)
        binding.ivLeft.setImageResource(resId)
    }

    /**
     * 设置右边图标
     */
    fun setRightIcon(@DrawableRes resId: Int) {
        setRightIconVisible(true)
        binding.ivRight.setImageResource(resId)
    }

    /**
     * isLeft true targets the left icon and false the right one; passing null clears that icon's
     * listener.
     */
    fun setIconClickListener(isLeft: Boolean, listener: View.OnClickListener?) {
        if (isLeft) {
            binding.ivLeft.setOnClickListener(listener)
        } else {
            binding.ivRight.setOnClickListener(listener)
        }
    }

    fun setLeftIvClickListener(listener: View.OnClickListener?) { binding.ivLeft.setOnClickListener(listener) }

    fun setRightIvClickListener(listener: View.OnClickListener?) { binding.ivRight.setOnClickListener(listener) }

    /** 右边文字点击事件 */
    fun setRightTvClickListener(listener: View.OnClickListener?) { binding.tvRight.setOnClickListener(listener) }
}
