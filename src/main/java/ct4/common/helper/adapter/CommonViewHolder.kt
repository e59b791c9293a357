package ct4.common.helper.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row holder that keeps the row's view binding, set by the adapter that creates it.
 */
class CommonViewHolder<VB : ViewBinding>(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: VB
}
