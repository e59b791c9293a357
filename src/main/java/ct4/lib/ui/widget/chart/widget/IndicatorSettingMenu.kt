/*
 * Shows an indicator's title and value as a compact chart chip that expands on tap to reveal a
 * menu row. Each tap toggles the menu and swaps the content background between a rounded, stroked
 * drawable and transparent. The settings and close icons report selectedId to menuClickListener.
 * applyTheme recolors the title and the shared drawable, so the new fill also shows on later
 * expands.
 */
package ct4.lib.ui.widget.chart.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import ct4.lib.ui.databinding.ChartViewIndicatorSettingMenuBinding
import density.dp
import chart.theme.DarkThemeProvider
import resource.getColorCompat

class IndicatorSettingMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = ChartViewIndicatorSettingMenuBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 菜单状态
     */
    var expanded = false
    /**
     * Id sent with both menu callbacks; it stays -1 until a caller assigns it, so a tap before
     * that reports -1.
     */
    var selectedId: Long = -1

    var menuClickListener: IndicatorMenuListener? = null

    init {
        // Sets its own FrameLayout params with wrap-content width, a fixed 20dp height and a 4dp
        // top margin; a parent that adds the view with its own params replaces them.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(20)).apply {
            topMargin = ScreenUtil.dp2px(4)
        }

        setOnClickListener {
            toggleExpanded()
        }

        // 跳转到该指标的设置界面
        binding.ivToSetting.setOnClickListener {
            // With no listener set, taps on either icon do nothing.
            menuClickListener?.onIndicatorSelected(selectedId)
        }

        // 移除指标
        binding.ivClose.setOnClickListener {
            menuClickListener?.onIndicatorRemoved(selectedId)
        }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setTitleColor(@ColorInt color: Int) {
        binding.tvTitle.setTextColor(color)
    }

    fun setValueVisible(isVisible: Boolean) {
        binding.tvValue.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setValue(value: String) {
        binding.tvValue.text = value
    }

    private fun toggleExpanded() {
        expanded = !expanded
        // Menu visibility and background always follow the new expanded value, so two taps return
        // the chip to its collapsed look.
        binding.llMenu.visibility = if (expanded) VISIBLE else GONE
        if (expanded) {
            binding.llContent.background = drawable
        } else {
            binding.llContent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Built on the first expand or applyTheme and then reused, so a fill set by applyTheme
     * persists across toggles; NONE skips locking, which assumes first access from a single
     * thread.
     */
    private val drawable by lazy(LazyThreadSafetyMode.NONE) {
        GradientDrawable().apply {
            setColor(getColorCompat(R.color.color_BFFFFFFF))
            cornerRadius = 4.dp().toFloat()
            setStroke(0.5.dp(), getColorCompat(R.color.quote_up))
        }
    }

    /**
     * Dark theme gives a font_c1 title on the color_BFFFFFFF fill, and light theme gives a white
     * title on color_000014; the quote_up stroke is left unchanged.
     */
    fun applyTheme(darkTheme: DarkThemeProvider) {
        setTitleColor(if (darkTheme.isDarkTheme) ResourceUtils.getColor(R.color.font_c1) else Color.WHITE)
        drawable.setColor(getColorCompat(if (darkTheme.isDarkTheme) R.color.color_BFFFFFFF else R.color.color_000014))
    }

    companion object {
        /** Opens or closes [menu], as a tap on it does. */
        @JvmStatic
        fun toggleExpanded(menu: IndicatorSettingMenu) = menu.toggleExpanded()
    }
}
