package ct4.module.main.search.comprehensive

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import ct4.module.main.databinding.MainItemSearchTitleBinding

/**
 * Section title of the comprehensive search list, with a "more" link that runs [onClickAction].
 */
class TitleAdapter(private val title: String, val onClickAction: () -> Unit) :
    RecyclerView.Adapter<TitleAdapter.Holder>() {

    class Holder(val binding: MainItemSearchTitleBinding) : RecyclerView.ViewHolder(binding.root)

    /** Top and bottom padding of the title row, in pixels; 0 keeps the layout's. */
    var paddingVertical = 0

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(MainItemSearchTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.tvTitle.text = title
        if (paddingVertical > 0) {
            holder.binding.root.setPadding(
                holder.binding.root.paddingLeft, paddingVertical,
                holder.binding.root.paddingRight, paddingVertical
            )
        }
        holder.binding.tvMore.setOnClickListener(ViewClickDispatcher(this, 13))
    }
}
