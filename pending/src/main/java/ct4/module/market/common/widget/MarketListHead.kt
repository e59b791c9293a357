/*
 * Inflates the market list header layout into itself and applies two custom attributes once during
 * init: a dimension that becomes tv2's end margin and a flag that decides whether tv2 and tv3 get
 * the sort icon.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ct4.module.market.R
import ct4.module.market.databinding.ViewMarketListHeadBinding
import org.xutils.db.table.a_2
import viewext.setDrawableResource

class MarketListHead @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        val binding = ViewMarketListHeadBinding.inflate(LayoutInflater.from(context), this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.MarketListHead)

        // 根据 ct_marginEnd 设置 tv2 的 end margin
        array.getDimension(R.styleable.MarketListHead_ct_marginEnd, 0f).apply {
            val vParams = binding.tv2.layoutParams as LayoutParams
            // The dimension defaults to 0f and is passed through a_2.f before use; the other three
            // margins are set to 0.
            vParams.setMargins(0, 0, a_2.f(context, this), 0)
            binding.tv2.layoutParams = vParams
        }

        // 根据 ct_isShowSort 显示排序图标
        val isShowSort = array.getBoolean(R.styleable.MarketListHead_ct_isShowSort, false)
        binding.tv2.setDrawableResource(if (isShowSort) ct4.lib.ui.R.drawable.common_ic_sort_normal else 0)
        binding.tv3.setDrawableResource(if (isShowSort) ct4.lib.ui.R.drawable.common_ic_sort_normal else 0)

        // Recycling must come after the last attribute read.
        array.recycle()
    }
}
