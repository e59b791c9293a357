/*
 * Shows each BlExpressionGroupBean as one CommonEmojiViewItemBinding, whose root view receives the
 * group's expressionDetails. A tapped emoji bean is passed on to clickCallback.
 */
package com.evretra.bls.uilib.widget.expression.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.CommonEmojiViewItemBinding
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean

class EmojiViewAdapter(
    private val clickCallback: (BlExpressionBean) -> Unit
) : BindingAdapter<BlExpressionGroupBean, ViewBinding>() {
    override fun onCreateBinding(parent: ViewGroup): ViewBinding {
        val binding = CommonEmojiViewItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is attached once, when the binding is inflated, so it does not depend on
        // position and stays with recycled holders.
        binding.root.setOnItemClickListener { clickCallback(it) }
        return binding
    }

    override fun bindItem(
        holder: BindingViewHolder<ViewBinding>,
        position: Int,
        item: BlExpressionGroupBean,
        payloads: List<Any>
    ) {
        // The cast holds because onCreateBinding returns only this binding type. Payloads are
        // ignored, so every bind replaces the whole data set.
        val b = holder.binding as CommonEmojiViewItemBinding
        b.root.setData(item.expressionDetails)
    }
}
