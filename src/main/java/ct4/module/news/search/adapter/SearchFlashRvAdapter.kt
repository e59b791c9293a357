/*
 * Lists flashes found by a search. Each bind fills the time, the title (the model's title when
 * present, else the item's) with keyword marks, the read state, an optional reading panel and an
 * image strip. A tap on an image runs ItemClickAction for the holder.
 */
package ct4.module.news.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.utils.formatTime
import ct4.lib.ui.ktx.highlightKeyword
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.databinding.ItemSearchFlashBinding

/**
 * Flashes found by a search: time, title with the keyword marked, reading and images. A tap on
 * the images counts as a tap on the row.
 */
class SearchFlashRvAdapter : BaseQuickAdapter<MixNewsBean, SearchFlashRvAdapter.SearchFlashViewHolder>() {

    /**
     * Empty means titles are shown without marks.
     */
    var keyword: String = ""

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SearchFlashViewHolder =
        SearchFlashViewHolder(ItemSearchFlashBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: SearchFlashViewHolder, position: Int, item: MixNewsBean?) {
        // A null item leaves the row as it was.
        item ?: return
        val model = item.aiNewsModel
        holder.binding.apply {
            tvTime.text = item.pubTime.formatTime()
            // The model's title wins over the item's own title.
            val title = model?.newsTitle ?: item.title
            tvTitle.text = if (keyword.isNotEmpty()) highlightKeyword(title, keyword) else title
            // Selection state marks a flash that was already read.
            tvTitle.isSelected = item.isRead
            val interpretation = model?.newsUnscrambleModel
            // The reading panel is hidden when there is none, and setData runs only with a
            // reading.
            clNewsInterpretation.visibility = if (interpretation != null) View.VISIBLE else View.GONE
            interpretation?.let { clNewsInterpretation.setData(it) }
            // Receives smallImg even when the model is null.
            rvFlashImage.setImageData(model?.smallImg)
            // Set again on every bind, so a recycled row never acts for its previous holder.
            rvFlashImage.onImageClick = { _, _ -> ItemClickAction(holder).invoke() }
        }
    }

    class SearchFlashViewHolder(val binding: ItemSearchFlashBinding) : RecyclerView.ViewHolder(binding.root)
}
