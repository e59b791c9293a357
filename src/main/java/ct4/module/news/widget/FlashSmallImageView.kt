/*
 * A RecyclerView that lays out image URLs in a three-column grid and loads each one with Glide.
 * setImageData hides the whole view when the list is null or empty, keeps at most the first three
 * URLs and redraws the grid. The click callback set on the view is held by the adapter, which
 * attaches a new listener to every thumbnail as it is bound.
 */
package ct4.module.news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ct4.module.news.databinding.NewsItemFlashSmallImageBinding

/**
 * Up to three thumbnails of a flash in a row; hidden when the flash has none.
 */
class FlashSmallImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val imageAdapter = ImageRVAdapter()

    /** Called with the tapped thumbnail and its index. */
    var onImageClick: (ImageView, Int) -> Unit
        get() = imageAdapter.onImageClick
        set(value) {
            // The callback lives only on the adapter; this property reads and writes it there.
            imageAdapter.onImageClick = value
        }

    init {
        // Three columns match the cap of three images, so every thumbnail fits in one row.
        layoutManager = GridLayoutManager(context, 3)
        adapter = imageAdapter
        // Turned off so the grid does not take part in nested scrolling with a scrolling parent.
        isNestedScrollingEnabled = false
    }

    fun setImageData(images: List<String>?) {
        isVisible = !images.isNullOrEmpty()
        // E.g. five URLs show the first three; null gives an empty list, and the view is already
        // hidden by the line above.
        imageAdapter.images = images?.take(3) ?: emptyList()
        // The whole grid is redrawn because the new list may differ in both size and content.
        imageAdapter.notifyDataSetChanged()
    }

    class ImageRVAdapter : RecyclerView.Adapter<ImageViewHolder>() {
        var images: List<String> = emptyList()
        var onImageClick: (ImageView, Int) -> Unit = { _, _ -> }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageViewHolder(NewsItemFlashSmallImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            Glide.with(holder.binding.ivImage).load(images[position]).into(holder.binding.ivImage)
            // The listener is rebuilt on each bind so it carries the position this holder has now.
            holder.binding.ivImage.setOnClickListener(ImageClickListener(this, holder, position))
        }
    }

    class ImageViewHolder(val binding: NewsItemFlashSmallImageBinding) : RecyclerView.ViewHolder(binding.root)
}
