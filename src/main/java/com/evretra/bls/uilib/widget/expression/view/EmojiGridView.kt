/*
 * Keeps its own copy of the expressions and its own adapter. setData copies the given list into
 * items and redraws, and each bound cell loads its picture with Glide and calls the stored click
 * lambda with its bean.
 */
package com.evretra.bls.uilib.widget.expression.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import com.evretra.commonlib.utils.ScreenUtil

/**
 * The expressions of one group as a grid of small pictures, seven to a row; a tap reports the
 * expression.
 */
class EmojiGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val items = ArrayList<BlExpressionBean>()
    /**
     * Looked up at tap time, so a listener set after the cells were bound still takes effect; with
     * none set, a tap does nothing.
     */
    private var onItemClick: ((BlExpressionBean) -> Unit)? = null

    private class Holder(val imageView: ImageView) : ViewHolder(imageView)

    init {
        layoutManager = GridLayoutManager(context, 7)
        /**
         * Nested scrolling is off, so the grid does not pass its scrolls on to a nested-scrolling
         * parent.
         */
        isNestedScrollingEnabled = false
        adapter = object : Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                // Cells are 40dp tall, and the 6dp padding on each side leaves a 28dp picture.
                val size = ScreenUtil.dp2px(40f)
                val iv = ImageView(parent.context).apply {
                    layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    val p = ScreenUtil.dp2px(6f)
                    setPadding(p, p, p, p)
                }
                return Holder(iv)
            }

            override fun getItemCount(): Int = items.size

            override fun onBindViewHolder(holder: Holder, position: Int) {
                val bean = items[position]
                Glide.with(holder.imageView).load(bean.expressionUrl).into(holder.imageView)
                holder.imageView.setOnClickListener { onItemClick?.invoke(bean) }
            }
        }
    }

    fun setData(list: List<BlExpressionBean>?) {
        items.clear()
        // A null list just empties the grid.
        list?.let { items.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (BlExpressionBean) -> Unit) {
        onItemClick = listener
    }
}
