/*
 * Forwards an item click to the adapter's onImageClick callback with this holder's image view and
 * the position fixed when the listener was built.
 */
package ct4.module.news.widget

import android.view.View

internal class ImageClickListener(
    private val adapter: FlashSmallImageView.ImageRVAdapter,
    private val holder: FlashSmallImageView.ImageViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onImageClick.invoke(holder.binding.ivImage, position)
        }
}
