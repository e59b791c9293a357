/*
 * Shows the images picked for a new comment, with a delete button on each, from an images list
 * owned by the caller. Local GIF files are loaded through Glide from a file Uri with rounded
 * corners, and all other paths go through ImageLoader. Each row's image and delete taps go to
 * listener objects that get this adapter and the bound position, and deletes are reported through
 * OnListener.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.view.EditCommentFragment
import com.evretra.bls.news.databinding.MarketItemSelectImageBinding
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ruffian.library.widget.RFrameLayout
import ct4.common.helper.PickMediaResult
import java.io.File
import java.util.ArrayList

/**
 * The no-argument constructor leaves context and images unset, so both must be assigned before the
 * RecyclerView asks for items or rows.
 */
class SelectImageAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * getItemCount reads this directly, so it must be assigned before the adapter is attached, or
     * the lateinit access throws.
     */
    lateinit var images: ArrayList<PickMediaResult>

    lateinit var context: Context

    var listener: OnListener? = null

    constructor(context: Context) : this() {
        this.context = context
    }

    /** Told when a picked image's delete button is tapped. */
    interface OnListener {
        fun deleteImage(index: Int)
    }

    inner class SelectImageViewHolder(layout: RFrameLayout) : RecyclerView.ViewHolder(layout) {
        val binding = MarketItemSelectImageBinding.bind(layout)
    }

    override fun getItemCount(): Int {
       return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SelectImageViewHolder){
            val pickMediaResult = images[position]
            val ivImage = binding.ivImage
            val filePath = pickMediaResult.path
            // The check is case-sensitive, so ".GIF" files and null paths go to
            // ImageLoader.loadImage.
            if (filePath != null && filePath.endsWith(".gif")) {
                //本地选择的动图使用Uri.fromFile方式加载
                val placeholder = ImageLoader.placeholderRes
                // The same placeholder is used while loading and on failure, and the corners are
                // rounded by 6.
                val options = RequestOptions.bitmapTransform(RoundedCornersTransformation(6F))
                    .placeholder(placeholder)
                    .error(placeholder)
                Glide.with(ivImage.context)
                    .load(Uri.fromFile(File(filePath)))
                    .apply(options)
                    .into(ivImage)
            } else {
                ImageLoader.loadImage(ivImage.context,filePath,ivImage)
            }
            // The position is captured at bind time, so after items are removed the listeners keep
            // it until the rows are bound again.
            binding.ivImage.setOnClickListener(SelectImageClickListener(this@SelectImageAdapter, position, 0))
            binding.ivDeleteImage.setOnClickListener(SelectDeleteClickListener(position, 0, this@SelectImageAdapter))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the stored context rather than the parent's, so that field must already be
        // set.
        val inflate = MarketItemSelectImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return SelectImageViewHolder(inflate.root)
    }
}
