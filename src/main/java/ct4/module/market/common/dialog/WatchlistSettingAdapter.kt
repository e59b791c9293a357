package ct4.module.market.common.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.MarketItemWatchlistSettingBinding

/**
 * The quote columns in the settings sheet: a tap on the mark shows or hides a column, the handle
 * drags it to another place.
 */
open class WatchlistSettingAdapter : BindingQuickAdapter<QuoteFieldBean, MarketItemWatchlistSettingBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): MarketItemWatchlistSettingBinding {
        return MarketItemWatchlistSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(
        holder: BindingViewHolder<MarketItemWatchlistSettingBinding>,
        position: Int,
        item: QuoteFieldBean,
        payloads: MutableList<Any>
    ) {
        holder.binding.tvName.text = item.name
        holder.binding.ivShow.isSelected = item.isShow
        holder.binding.ivShow.setOnClickListener {
            item.setShow(!item.isShow)
            it.isSelected = item.isShow
        }
    }

    fun moveItem(from: Int, to: Int) {
        if (from < 0 || to < 0 || from >= items.size || to >= items.size) return
        move(from, to)
    }
}
