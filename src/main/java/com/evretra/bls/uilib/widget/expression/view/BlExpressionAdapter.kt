/*
 * Builds one grid cell per expression of a group: each cell is an ImageView sized by the group's
 * small flag and filled by Glide from the expression's url. The holder keeps its adapter and the
 * expression bound last, and the cell's click listener is built from that holder.
 */
package com.evretra.bls.uilib.widget.expression.view

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ClickDispatcher2
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import com.evretra.commonlib.utils.ScreenUtil
import expression.ExpressionActionListener

/**
 * The expressions of one group as a grid of pictures; a tap sends the expression to be inserted
 * (small groups) or sent as a sticker.
 */
class BlExpressionAdapter(
    val expressionGroup: BlExpressionGroupBean,
    var listener: ExpressionActionListener?
) : RecyclerView.Adapter<BlExpressionAdapter.ExpressionItemHolder>() {

    class ExpressionItemHolder(val adapter: BlExpressionAdapter, val imageView: ImageView) :
        RecyclerView.ViewHolder(imageView) {
        /**
         * Set on every bind before the click listener is attached; reading it on a holder that was
         * never bound would throw.
         */
        lateinit var expression: BlExpressionBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpressionItemHolder {
        // Small groups get 36dp cells and others 64dp; after the 4dp padding on each side, the
        // picture area is 28dp or 56dp.
        val size = ScreenUtil.dp2px(if (expressionGroup.isSmall) 36f else 64f)
        val iv = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.FIT_CENTER
            val p = ScreenUtil.dp2px(4f)
            setPadding(p, p, p, p)
        }
        return ExpressionItemHolder(this, iv)
    }

    override fun getItemCount(): Int = expressionGroup.expressionDetails.size

    override fun onBindViewHolder(holder: ExpressionItemHolder, position: Int) {
        val bean = expressionGroup.expressionDetails[position]
        holder.expression = bean
        // Glide ties the request to the view, so a new load into a recycled cell replaces the one
        // still running there.
        Glide.with(holder.imageView).load(bean.expressionUrl).into(holder.imageView)
        holder.imageView.setOnClickListener(ClickDispatcher2(holder, 7))
    }
}
