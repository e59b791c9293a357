package imageviewer

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * What the picture viewer shows: the picture URLs, the one to open on ([position]) and where the
 * thumbnails are on screen (the ImageView with [imageViewId] in each row of [recyclerView], or the
 * single [sourceView]).
 */
class ViewerConfig(
    var urls: List<String> = emptyList(),
    var imageLoader: PreviewImageLoader = PreviewImageLoader(),
    var recyclerView: RecyclerView? = null,
    var imageViewId: Int = 0,
    var sourceView: ImageView? = null,
) {
    var position: Int = 0

    var currentIndex: Int
        get() = position
        set(value) {
            position = value
        }

    private var imageViews: MutableList<ImageView>? = null

    /** The thumbnails, in picture order (collected on first call; callers may add to the list). */
    fun getImageViews(): MutableList<ImageView> {
        imageViews?.let { return it }
        val views = ArrayList<ImageView>()
        val list = recyclerView
        if (list != null && imageViewId != 0) {
            for (i in 0 until list.childCount) {
                (list.getChildAt(i).findViewById<ImageView>(imageViewId))?.let { views.add(it) }
            }
        }
        sourceView?.let { if (views.isEmpty()) views.add(it) }
        imageViews = views
        return views
    }

    class Builder(val context: Context) {
        @JvmField
        var urls: List<String> = emptyList()

        @JvmField
        var imageLoader: PreviewImageLoader = PreviewImageLoader()

        @JvmField
        var recyclerView: RecyclerView? = null

        @JvmField
        var imageViewId: Int = 0

        @JvmField
        var sourceView: ImageView? = null

        var imageUrls: List<String>
            get() = urls
            set(value) {
                urls = value
            }

        var imageView: ImageView?
            get() = sourceView
            set(value) {
                sourceView = value
            }

        fun build(): ViewerConfig = ViewerConfig(urls, imageLoader, recyclerView, imageViewId, sourceView)
    }
}
