/*
 * Handles a remove or button tap in one of three forms chosen by kind, casting the untyped adapter
 * to what that form needs: dropping a picked local image, forwarding the item to a paging
 * adapter's click action, or reporting a button index from a bottom sheet. The position is fixed
 * at construction.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import ct4.lib.ui.adapter.BasePagingAdapter
import ct4.lib.ui.dialog.CommonNButtonsBottomSheet

class AdapterRemoveClickListener(
    val position: Int,
    // Selects which of the merged click actions runs.
    val kind: Int,
    val adapter: Any
) : View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                0->{
                    (adapter as SelectImageAdapter).imageListener?.run {
                        // Removes the image first, then refreshes the image list and the add-image
                        // state so both reflect the shorter list.
                        fragment.localImages.removeAt(this@AdapterRemoveClickListener.position)
                        fragment.imageAdapter?.notifyDataSetChanged()
                        fragment.updateAddImageState()
                    }
                }
                1->{
                    (adapter as BasePagingAdapter<*,*>).run {
                        if (this.itemClickAction != null) {
                            val item = adapter.getItem(this@AdapterRemoveClickListener.position)
                            this.itemClickAction!!.invoke(item)
                        }
                    }

                }else->{
                    (adapter as CommonNButtonsBottomSheet).run {
                        // The stored position is reported as the chosen button, and the sheet
                        // closes after the callback whether or not one is set.
                        this.onButtonClick?.invoke(this@AdapterRemoveClickListener.position)
                        this.dismiss()
                    }
                }
            }
        }
    }
