/*
 * Binds shortcut menu rows of fixed width, one fifth of the screen width less 40dp, so five fit
 * across a row. Menu -1 draws as a grey 40dp square, menu 0 hides its icon frame and title while
 * keeping its width, and ids in newTagMenuIds show a new tag.
 */
package com.evretra.bls.uilib.shortcut

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.MarketItemShortcutMenuBinding
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils

class ShortcutRvAdapter : BindingAdapter<ShortcutMenuBean, MarketItemShortcutMenuBinding>(0){

    /* 每行平分5个菜单的宽度 */
    private val itemWidth = (ScreenUtil.getWidth() - ScreenUtil.dp2px(40f)) / 5

    override fun createBinding(parent: ViewGroup): MarketItemShortcutMenuBinding {
        val binding = MarketItemShortcutMenuBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        binding.root.layoutParams = binding.root.layoutParams.apply {
            width = itemWidth
        }
        return binding
    }

    override fun bindItem(
            holder: BindingViewHolder,
            position: Int,
            item: ShortcutMenuBean,
            payloads: MutableList<Any>?
    ) {
        item.let {
            val binding: MarketItemShortcutMenuBinding = holder.binding as MarketItemShortcutMenuBinding
            val flHelper = binding.fl.helper
            val color = if (it.menu == -1) {
                R.color.gray_options_2
            } else {
                R.color.transparent
            }
            flHelper.setBackgroundColor(ResourceUtils.getColor(color))

            // Size is set in both branches because bound views are recycled, so a -1 row's square
            // size would otherwise carry over to another menu.
            binding.fl.layoutParams = binding.fl.layoutParams.apply {
                if (it.menu == -1) {
                    width = ScreenUtil.dp2px(40)
                    height = ScreenUtil.dp2px(40)
                }else {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            binding.newMenuTag.visibility = if (ShortcutMenuHelper.newTagMenuIds.contains(it.menu)) View.VISIBLE else View.GONE
            // Only the frame and title hide; the root keeps itemWidth, leaving an empty slot.
            binding.fl.visibility = if (it.menu == 0) View.GONE else View.VISIBLE
            binding.tvMenuTitle.visibility = if (it.menu == 0) View.GONE else View.VISIBLE
            binding.ivMenuIcon.setImageResource(it.icon)
            binding.tvMenuTitle.text = it.title
        }
    }

}
