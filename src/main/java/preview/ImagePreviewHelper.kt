/*
 * Opens full-screen previews from one shared instance. A single URL starts the preview activity.
 * Two or more URLs build a full-screen dialog around a pager whose pages load their pictures
 * through Glide, with a placeholder while loading and on error. showImage and show are other names
 * for the single-picture path.
 */
package preview

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.picturepreview.ImagePreviewActivity
import com.evretra.bls.uilib.utils.ImageLoader
import com.luck.picture.transferee.view.image.TransferImage

/**
 * Opens pictures full screen: one picture in [ImagePreviewActivity] (by its "image_url"), a list
 * in a full-screen pager that starts at the tapped picture and swipes through the others.
 */
class ImagePreviewHelper private constructor() {

    fun preview(context: Context?, url: String?) {
        // A null context or an empty URL makes the call do nothing.
        val ctx = context ?: return
        if (url.isNullOrEmpty()) return
        val intent = Intent(ctx, ImagePreviewActivity::class.java).putExtra("image_url", url)
        // Starting an activity from a context that is not an activity needs a new task, otherwise
        // Android throws.
        if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /** Opens [urls] at the picture at [index]; a tap on a picture closes them. */
    fun previewImages(context: Context?, urls: List<String?>?, index: Int) {
        val ctx = context ?: return
        val list = urls.orEmpty()
        // With fewer than two URLs it falls back to the single-picture path. An index outside the
        // list gives null, which preview ignores.
        if (list.size < 2) return preview(ctx, list.getOrNull(index))
        val dialog = Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager(ctx)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = list.size

            // Each page's object is its view itself, because instantiateItem returns the image
            // view.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = TransferImage(ctx)
                Glide.with(ctx).load(list[position]).placeholder(ImageLoader.placeholder).error(ImageLoader.placeholder).into(image)
                // Each page closes the whole dialog, so there is no separate close control.
                image.setOnClickListener { dialog.dismiss() }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        // Set after the adapter so the pager knows the page count when it moves to index.
        pager.currentItem = index
        dialog.setContentView(pager)
        dialog.show()
    }

    fun showImage(context: Context?, url: String?) = preview(context, url)

    fun show(context: Context?, url: String?) = preview(context, url)

    companion object {
        // The lazy delegate creates the instance on the first getInstance call and is synchronized
        // by default.
        @get:JvmName("lazyInstance")
        private val instance by lazy { ImagePreviewHelper() }

        @JvmStatic
        fun getInstance(): ImagePreviewHelper = instance
    }
}
