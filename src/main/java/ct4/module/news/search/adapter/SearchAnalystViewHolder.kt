/*
 * Holds one analyst article row of the search results. The constructor inflates the layout for the
 * parent, and binding wraps that same view. Helper keeps the current keyword and draws the title,
 * marked when a keyword is set, and the picture, hidden when it has no URL.
 */
package ct4.module.news.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import ct4.lib.ui.ktx.highlightKeyword
import ct4.module.news.databinding.NewsItemSearchAnalystBinding

/**
 * An analyst article found by a search; [helper] draws the title (keyword marked) and picture.
 */
class SearchAnalystViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    NewsItemSearchAnalystBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
) {
    /**
     * bind wraps the view already inflated in the superclass call, because the binding made there
     * cannot be kept.
     */
    val binding: NewsItemSearchAnalystBinding = NewsItemSearchAnalystBinding.bind(itemView)

    val helper = Helper()

    /**
     * Inner, so it can reach the holder's binding.
     */
    inner class Helper {
        // Empty until setKeyword, and while empty titles are shown unmarked.
        private var keyword: String = ""

        fun setKeyword(keyword: String) {
            this.keyword = keyword
        }

        fun bind(bean: MarketNewsBean) {
            // A null title shows as empty text.
            val title = bean.title ?: ""
            binding.tvTitle.text = if (keyword.isNotEmpty()) highlightKeyword(title, keyword) else title
            val image = bean.imageUrl
            // The picture view is hidden when the URL is blank, and Glide is started only when a
            // URL exists.
            binding.ivImage.isVisible = !image.isNullOrBlank()
            if (!image.isNullOrBlank()) Glide.with(binding.ivImage).load(image).into(binding.ivImage)
        }
    }
}
