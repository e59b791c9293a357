/*
 * Binds one "add" row per list item, showing the constructor's addText rather than the item
 * string, and sends each tap on that text to the given AddClickListener.
 */
package ct4.module.market.watchlist.child.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MkItemBottomAddBinding

class BottomAddAdapter(
    val addText: String,
    val addClickListener: AddClickListener
) : BindingQuickAdapter<String, ViewBinding>(0) {

    override fun inflateBinding(parent: ViewGroup): ViewBinding {
        // attachToParent is false because the RecyclerView adds the inflated row itself; passing
        // the parent still lets the item's layout params resolve against it.
        return MkItemBottomAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun convert(
        holder: BindingQuickAdapter.BindingViewHolder<ViewBinding>,
        position: Int,
        item: String,
        payloads: MutableList<Any>
    ) {
        (holder.binding as MkItemBottomAddBinding).run {
            tvAddOptional.text = addText
            // The click listener is set again on every bind, so a recycled row always calls the
            // current addClickListener.
            tvAddOptional.setOnClickListener {
                addClickListener.onAddClickLister()
            }
        }
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda for the single callback.
     */
    fun interface AddClickListener {
        fun onAddClickLister()
    }

}
