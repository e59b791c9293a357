/*
 * Handles a long click in one of two ways, chosen by `kind`. Kind 0 passes the FlashBean's title
 * to the holder's callback and always consumes the event. Any other kind reads, by reflection, the
 * adapter's private per-child-view-id listener table and calls the listener registered for the
 * pressed view with the holder's current position. It returns true only if a listener was found.
 */
package com.evretra.bls.news.flashlist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.entity.FlashBean
import com.chad.library.adapter4.BaseQuickAdapter

class FlashLongClickListener(val kind: Int, val holder: RecyclerView.ViewHolder, val target: Any) :
    View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> holder.run {
                target.run {
                    (holder as FlashTitleAndImgHolder).callback.onTitleLongClick((this as FlashBean).newsTitle)
                }
                return true
            }
            else -> target.run {
                val instance = this as BaseQuickAdapter<Any, *>
                val position = holder.bindingAdapterPosition
                // A holder that is no longer bound has no position, so the event is left
                // unconsumed.
                if (position == RecyclerView.NO_POSITION) {
                    return false
                }
                // The private SparseArray is keyed by child view id, so `v.id` picks the listener
                // that was registered for this child.
                val listener = (BaseQuickAdapter::class.java.getDeclaredField("mOnItemChildLongClickArray").apply { isAccessible = true }.get(instance) as android.util.SparseArray<*>)[v.id]
                if (null != listener) {
                    (listener as BaseQuickAdapter.OnItemChildLongClickListener<Any>).onItemLongClick(
                        instance,
                        v,
                        position
                    )
                    return true
                }
                return false
            }
        }
    }
}
