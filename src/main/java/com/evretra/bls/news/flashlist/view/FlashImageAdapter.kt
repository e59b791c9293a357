package com.evretra.bls.news.flashlist.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.click.DispatchingClickListener
import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.ImageLoader

/**
 * The images of a flash as thumbnails; a tap opens them in the image viewer at the tapped one.
 */
class FlashImageAdapter(val imageClickListener: ImageClickListener) : RecyclerView.Adapter<FlashImageAdapter.ViewHolder>() {

    /**
     * Who shows the images: the flash content the thumbnails belong to.
     */
    class ImageClickListener(val receiver: Any)

    inner class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        val adapter: FlashImageAdapter
            get() = this@FlashImageAdapter

        /** Index of the image the row shows. */
        val itemIndex: Int
            get() = bindingAdapterPosition
    }

    var images: List<String>? = null

    override fun getItemCount(): Int = images?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_flash_image, parent, false) as ImageView
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = images?.getOrNull(position) ?: return
        val url = bean
        ImageLoader.load(holder.imageView.context, url, holder.imageView)
        holder.imageView.setOnClickListener(DispatchingClickListener(holder, 6))
    }
}
