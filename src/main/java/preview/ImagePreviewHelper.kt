package preview

import android.content.Context
import android.content.Intent
import com.evretra.bls.uilib.picturepreview.ImagePreviewActivity

/**
 * Opens pictures full screen in [ImagePreviewActivity] (one picture, by its "image_url").
 */
class ImagePreviewHelper private constructor() {

    fun preview(context: Context?, url: String?) {
        val ctx = context ?: return
        if (url.isNullOrEmpty()) return
        val intent = Intent(ctx, ImagePreviewActivity::class.java).putExtra("image_url", url)
        if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /** Opens the picture at [index] of [urls]. */
    fun previewImages(context: Context?, urls: List<String?>?, index: Int) {
        preview(context, urls?.getOrNull(index))
    }

    fun showImage(context: Context?, url: String?) = preview(context, url)

    fun show(context: Context?, url: String?) = preview(context, url)

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { ImagePreviewHelper() }

        @JvmStatic
        fun getInstance(): ImagePreviewHelper = instance
    }
}
