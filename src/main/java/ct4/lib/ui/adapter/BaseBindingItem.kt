/*
 * Lets a row type of a BRVAH multi-type adapter be written against ViewBindings with a (position,
 * holder, item) bind order. The final BRVAH overrides only reorder arguments and hand on to the
 * open methods, so a subclass implements createView and onBind.
 */
package ct4.lib.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * One row type of a BRVAH multi-type adapter whose rows are ViewBindings.
 */
abstract class BaseBindingItem<VH : RecyclerView.ViewHolder, T> : BaseMultiItemAdapter.OnMultiItemAdapterListener<T, VH> {

    /** The row's binding. */
    abstract fun createView(context: Context, parent: ViewGroup?, layoutInflater: LayoutInflater): ViewBinding

    abstract fun onBind(position: Int, holder: VH, item: T?)

    /**
     * By default the holder is a BindingQuickAdapter.BindingViewHolder around createView's
     * binding; a subclass with another holder type overrides this.
     */
    @Suppress("UNCHECKED_CAST")
    open fun onCreate(parent: ViewGroup, viewType: Int, context: Context): VH =
        BindingQuickAdapter.BindingViewHolder(createView(context, parent, LayoutInflater.from(context))) as VH

    open fun onBindPayloads(holder: VH, position: Int, item: T?, payloads: MutableList<Any?>) {
        onBind(position, holder, item)
    }

    final override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): VH = onCreate(parent, viewType, context)

    final override fun onBind(holder: VH, position: Int, item: T?) = onBind(position, holder, item)

    /**
     * Empty payloads mean a full bind; otherwise the list is copied to a mutable one for
     * onBindPayloads.
     */
    final override fun onBind(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        if (payloads.isEmpty()) onBind(position, holder, item) else onBindPayloads(holder, position, item, payloads.toMutableList())
    }
}
