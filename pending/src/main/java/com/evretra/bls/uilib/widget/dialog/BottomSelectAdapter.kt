/*
 * Binds the rows of a bottom selection dialog, setting each row's title from its bean and choosing
 * the title color by the bean's type. The title colors from the first inflated row are kept and
 * reapplied to rows of other types, because a recycled row may still carry a highlight color set
 * for an earlier item.
 */
package com.evretra.bls.uilib.widget.dialog

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.MarketDialogBottomSelectItemBinding
import com.galvenia.common.utils.ResourceUtils

class BottomSelectAdapter : BindingAdapter<BottomSelectBean>() {

    /**
     * Holds the layout's title colors and stays null until the first binding is created.
     */
    private var defaultTitleColors: ColorStateList? = null

    /**
     * Inflated without attaching, because the RecyclerView attaches the row itself.
     */
    override fun onCreateBinding(parent: ViewGroup): ViewBinding {
        return MarketDialogBottomSelectItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).also { defaultTitleColors = defaultTitleColors ?: it.tvTitle.textColors }
    }

    override fun bindItem(
        holder: BindingViewHolder,
        position: Int,
        item: BottomSelectBean,
        payloads: List<Any>,
    ) {
        val binding = holder.binding as MarketDialogBottomSelectItemBinding
        binding.tvTitle.text = item.title
        // Only types 1 and 2 set a highlight text color; any other type, including the default 0,
        // uses the layout's original title color.
        when (item.type) {
            1 -> {
                binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.main_c3))
            }
            2 -> {
                binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.status_notice))
            }
            else -> {
                // Restoring the colors here stops a reused row from keeping a type 1 or 2 color.
                defaultTitleColors?.let { binding.tvTitle.setTextColor(it) }
            }
        }
    }

}
