package com.evretra.bls.news.flashlist.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.ImageLoader

/**
 * The images of a flash card of the home list, sized to share the card's width; a tap opens the
 * image viewer.
 */
class FlashImageAdjustSizeAdapter(val imageClickListener: ImageClickListener) :
    RecyclerView.Adapter<FlashImageAdjustSizeAdapter.ImageHolder>() {

    /**
     * The card the images belong to.
     */
    class ImageClickListener(val host: Any)

    inner class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        val adapter: FlashImageAdjustSizeAdapter
            get() = this@FlashImageAdjustSizeAdapter
    }

    var images: List<String>? = null

    override fun getItemCount(): Int = images?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_flash_image, parent, false) as ImageView
        // One image takes the whole width, more share it in up to three columns.
        val count = (images?.size ?: 1).coerceIn(1, 3)
        view.layoutParams = view.layoutParams.apply { width = parent.width / count }
        return ImageHolder(view)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val bean = images?.getOrNull(position) ?: return
        val url = bean
        ImageLoader.load(holder.imageView.context, url, holder.imageView)
        holder.imageView.setOnClickListener(ViewClickDispatcher(holder, 5))
    }
}
