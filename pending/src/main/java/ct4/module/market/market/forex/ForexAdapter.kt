/*
 * Binds one StockArrBean per row of a forex quote list into its item view. Each row shows the
 * symbol, the localized name, labelled low and high values, and bid and ask prices. Any value that
 * StringUtils.isEmptyValue flags is shown as "--". The bid and ask views take their trend from the
 * raw bidPrice/askPrice, while the displayed digits come from the real* strings, two of which are
 * then enlarged.
 */
package ct4.module.market.market.forex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.common.utils.StringUtils
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.R
import ct4.module.market.common.bean.StockArrBean
import ct4.module.market.databinding.MkItemForexBinding
import density.DensityUtil
import resources.getContextString
import views.applySpanSize
import views.resolveTrend

class ForexAdapter : BindingQuickAdapter<MkItemForexBinding, StockArrBean>() {
    override fun createViewBinding(parent: ViewGroup): ViewBinding =
        MkItemForexBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(vh: BindingViewHolder, pos: Int, item: StockArrBean, payloads: List<Any>, ) {
        val binding = vh.binding as MkItemForexBinding
        binding.tvSymbol.text = item.symbol
        binding.tvInfo.text = item.nameByLanguage
        // Text is the localized label, one space, then the value or "--", for example label + " "
        // + "--" when realLow is empty.
        binding.tvLow.text =
            getContextString(R.string.market_quotation_detail_head_lowest) + " "+(if (StringUtils.isEmptyValue(item.realLow)) "--" else item.realLow)
        binding.tvHigh.text =
            getContextString(R.string.market_quotation_detail_head_highest) + " "+(if (StringUtils.isEmptyValue(item.realHigh)) "--" else item.realHigh)
        binding.tvPurchase.updateTrend(
            if (StringUtils.isEmptyValue(item.realBidPrice)) "--" else item.realBidPrice,
            binding.tvPurchase.resolveTrend(item.bidPrice)
        )
        // The check keeps the span start from going negative; for realBidPrice "1.08325" (length
        // 7) the span runs from 3 to 5, enlarging "83" to 22dp.
        if (item.realBidPrice.length>=4)
            binding.tvPurchase.applySpanSize(item.realBidPrice.length - 4, item.realBidPrice.length - 2, DensityUtil.dp2px(22f))

        binding.tvSelling.updateTrend(
            if (StringUtils.isEmptyValue(item.realAskPrice)) "--" else item.realAskPrice,
            binding.tvSelling.resolveTrend(item.askPrice)
        )
        // Same rule as the bid price: "1.2500" (length 6) gives the range 2 to 4, which covers
        // "50".
        if (item.realAskPrice.length>=4)
            binding.tvSelling.applySpanSize(item.realAskPrice.length - 4, item.realAskPrice.length - 2, DensityUtil.dp2px(22f))

    }


}
