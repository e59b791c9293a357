/*
 * Draws each group of the panel as a 40dp square icon loaded by Glide. The count and the items are
 * read from the panel's groups list at each call, so whoever changes that list must notify this
 * adapter, as the panel's setGroups does.
 */
package com.evretra.bls.uilib.widget.expression.view

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listener2.SwitchClickListener
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import com.evretra.commonlib.utils.ScreenUtil

/**
 * The strip of expression groups under the panel; a tap shows that group's page.
 */
class BlExpressionGroupAdapter(val panel: BlExpressionPanel) : RecyclerView.Adapter<BlExpressionGroupAdapter.ItemHolder>() {

    class ItemHolder(val outer: BlExpressionGroupAdapter, val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        /**
         * Set at every bind to the group at that position, so the click listener built from the
         * holder sees the group currently shown.
         */
        lateinit var bean: BlExpressionGroupBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val size = ScreenUtil.dp2px(40f)
        val iv = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            val p = ScreenUtil.dp2px(8f)
            setPadding(p, p, p, p)
        }
        return ItemHolder(this, iv)
    }

    override fun getItemCount(): Int = panel.groups.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bean = panel.groups[position]
        Glide.with(holder.imageView).load(holder.bean.groupIcon).into(holder.imageView)
        holder.imageView.setOnClickListener(SwitchClickListener(holder, 5))
    }
}
