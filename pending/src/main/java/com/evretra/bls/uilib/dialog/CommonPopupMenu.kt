/*
 * Binds the rows of a popup menu. The nested adapter inflates one item layout per row and fills it
 * from a PopupMenuItem: it sets the label, clears the icon and picks the text color.
 */
package com.evretra.bls.uilib.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.getColorOf
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.CommonItemPopupMenuBinding

class CommonPopupMenu {

    class RvAdapter : BindingAdapter() {

        override fun createViewBinding(parent: ViewGroup): ViewBinding {
            return CommonItemPopupMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun bindViewHolder(holder: BindingAdapter.BindingViewHolder, position: Int, item: Any, payloads: MutableList<Any?>?) {
            // Each list item must be a PopupMenuItem; any other type makes this cast throw
            // ClassCastException.
            item as PopupMenuItem
            val binding = holder.viewBinding as CommonItemPopupMenuBinding

            binding.tvName.text = item.text
            // Resource id 0 leaves the icon empty, so a recycled row never shows an icon left over
            // from an earlier binding.
            binding.ivIcon.setImageResource(0)

            if (item.text.equals(null)) {
                binding.tvName.isInEditMode
                binding.tvName.setTextColor(getColorOf(holder, R.color.color_00C89C))
            } else {
                binding.tvName.isInEditMode
                binding.tvName.setTextColor(getColorOf(holder, R.color.font_1))
            }
        }
    }
}
