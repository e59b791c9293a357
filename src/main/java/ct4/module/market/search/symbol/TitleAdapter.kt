/*
 * Adapter for section titles. Each String item is one row whose tvTitle shows it, inflated from
 * MkItemSearchTitleBinding and held in TitleHolder.
 */
package ct4.module.market.search.symbol

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.market.databinding.MkItemSearchTitleBinding

/**
 * A section title row; it holds titleItem while the section has rows, and nothing otherwise.
 */
class TitleAdapter(val titleItem: String) : BaseQuickAdapter<String, TitleAdapter.TitleHolder>() {

    class TitleHolder(val binding: MkItemSearchTitleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TitleHolder {
        return TitleHolder(MkItemSearchTitleBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int, item: String?) {
        // A null item clears the text.
        holder.binding.tvTitle.text = item
    }
}
