/*
 * Shows one market plate as a horizontal, vertically centred row holding its logo image and
 * category name.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import ct4.module.market.common.bean.MarketPlateBean
import ct4.module.market.databinding.MarketViewTabStockBinding
import imageload.loadBannerImage

class StockTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val binding: MarketViewTabStockBinding =
        MarketViewTabStockBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Each call overwrites both title and logo, so a reused view shows only the latest plate.
     */
    fun setData(data: MarketPlateBean) {
        binding.tvTitle.text = data.categoryName
        binding.ivLogo.loadBannerImage(data.logo)
    }
}
