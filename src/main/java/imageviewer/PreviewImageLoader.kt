package imageviewer

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads one picture of the viewer; the default loads the URL (or path) with Glide. */
open class PreviewImageLoader {
    open fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
