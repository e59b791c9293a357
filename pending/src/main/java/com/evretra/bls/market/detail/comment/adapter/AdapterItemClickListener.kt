/*
 * Routes a row click to one of three behaviours chosen by kind, casting the stored adapter to the
 * type that behaviour expects. A SelectImageAdapter gets an image preview, a
 * MoreShortcutMenuRvAdapter removes and reports a shortcut entry, and any other kind forwards the
 * row's item to a BasePagingAdapter's click action. The position is fixed when the listener is
 * built and used unchanged at click time, and an adapter that does not match kind fails the cast
 * with ClassCastException.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.shortcut.MoreShortcutMenuRvAdapter
import com.evretra.bls.uilib.shortcut.ShortcutMenuBean
import ct4.lib.ui.adapter.BasePagingAdapter
import imagepreview.ImageUrlLoadUtil

class AdapterItemClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    // Selects which of the merged click actions runs.
    val kind: Int

) : View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    (adapter as SelectImageAdapter).imageListener?.run {
                        val urls = ArrayList<String>()
                        // Starts at the clicked slot and drops by one for each earlier image
                        // without a path, since those are left out of urls. Example: paths [a,
                        // null, b] with position 2 give urls [a, b] and previewIndex 1, which is
                        // b.
                        var previewIndex = this@AdapterItemClickListener.position
                        for ((i, media) in fragment.localImages.withIndex()) {
                            if (media.path != null) {
                                urls.add(media.path!!)
                            } else if (i < this@AdapterItemClickListener.position) {
                                previewIndex--
                            }
                        }
                        // The preview opens at the clicked image.
                        ImageUrlLoadUtil.getInstance().preview(fragment.context, urls, previewIndex)
                    }
                }
                1->{
                    (adapter as MoreShortcutMenuRvAdapter).run {
                        // Removes the entry before refreshing so the list no longer shows it, then
                        // hands the removed bean to onSelected.
                        val mSelectedItem = getMenuList().removeAt(position) as ShortcutMenuBean
                        notifyDataSetChanged()
                        onSelected.invoke(mSelectedItem)
                    }
                }
                else->{
                    (adapter as BasePagingAdapter<*,*>).run {
                        // Does nothing when no click action is set; otherwise the item at the
                        // stored position is passed to it.
                        if (this.itemClickAction != null) {
                            val item = adapter.getItem(this@AdapterItemClickListener.position)
                            this.itemClickAction!!.invoke(item)
                        }
                    }

                }

            }
        }

}
