/*
 * Builds the bordered box for K-line details: its layout is inflated into this vertical
 * RLinearLayout, and padding, a white background and a thin grey border are set through the
 * library's style helper.
 */
package ct4.module.news.calendar.detail.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ruffian.library.widget.RLinearLayout
import ct4.lib.ui.R
import ct4.module.news.databinding.NewsViewKlineInfoMarkerBinding
import density.DensityUtil
import views.ViewUtils2

/**
 * K线信息悬浮框视图
 */
class KlineInfoMarkerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RLinearLayout(context, attrs, defStyleAttr) {

    val binding = NewsViewKlineInfoMarkerBinding.inflate(LayoutInflater.from(context), this)

    init {
        // 设置布局属性
        orientation = LinearLayout.VERTICAL
        // Start and end padding follow the layout direction and are 8dp each; top and bottom are
        // 6dp.
        setPaddingRelative(
            DensityUtil.dp2px(8f), DensityUtil.dp2px(6f), DensityUtil.dp2px(8f), DensityUtil.dp2px(6f)
        )
        
        // 设置背景和样式
        helper.apply {
            setBackgroundColorNormal(ViewUtils2.colorV2(this@KlineInfoMarkerView, R.color.bm_white))
            setBorderWidthNormal(DensityUtil.dp2px(0.5f))
            setBorderColorNormal(ViewUtils2.colorV2(this@KlineInfoMarkerView, R.color.grey_g7))
        }
    }
}
