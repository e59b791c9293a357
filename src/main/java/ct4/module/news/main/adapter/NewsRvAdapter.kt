/*
 * Shows the paged mixed news feed as three kinds of rows: flashes, calendar releases and articles.
 * getItemViewType picks the kind from the item's flags, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder fills it from the item at that position. A listener given to
 * setOnItemClickListener is kept in a field and attached to every row on each bind. DIFF lets the
 * paging library match rows across pages and reloads by id and type.
 */
package ct4.module.news.main.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.ui.d
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.widget.share.ShareBean
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.databinding.NewsItemFeedArticleBinding
import ct4.module.news.databinding.NewsItemFeedCalendarBinding
import ct4.module.news.databinding.NewsItemFeedFlashBinding
import ct4.module.news.util.NewsShareUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the mixed news feed: articles, flashes and calendar releases.
 */
class NewsRvAdapter : PagingDataAdapter<MixNewsBean, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Nullable so rows bound before a listener is set simply ignore taps.
     */
    private var onItemClick: ((MixNewsBean?) -> Unit)? = null
    var onShareClick: (ShareBean.() -> Unit)? = null
        private set

    fun setOnItemClickListener(listener: (MixNewsBean?) -> Unit) {
        onItemClick = listener
    }

    fun setOnShareClickListener(listener: ShareBean.() -> Unit) {
        onShareClick = listener
    }

    /**
     * Placeholders and unknown items fall back to the article layout, so no position is left
     * without a view type.
     */
    override fun getItemViewType(position: Int): Int {
        // peek reads the item without triggering a page load, unlike getItem, so asking for a view
        // type does not fetch more data.
        val item = peek(position) ?: return TYPE_ARTICLE
        // Flash is tested before calendar, so an item flagged as both gets a flash row.
        return when {
            item.isFlash -> TYPE_FLASH
            item.isCalendar -> TYPE_CALENDAR
            else -> TYPE_ARTICLE
        }
    }

    /**
     * The view type chooses the binding; any value other than TYPE_FLASH or TYPE_CALENDAR inflates
     * an article row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_FLASH -> FlashHolder(NewsItemFeedFlashBinding.inflate(inflater, parent, false))
            TYPE_CALENDAR -> CalendarHolder(NewsItemFeedCalendarBinding.inflate(inflater, parent, false))
            else -> ArticleHolder(NewsItemFeedArticleBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Each branch rewrites every view it uses, because recycled holders still show the previous
     * item's text and visibility.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Set before the null check, so a placeholder row still reports taps, passing null to the
        // listener.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        item ?: return
        when (holder) {
            is FlashHolder -> holder.binding.apply {
                val model = item.aiNewsModel
                // pubTime is formatted as epoch milliseconds into hours and minutes in the device
                // locale.
                tvTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.pubTime)
                tvTitle.text = model?.newsTitle ?: item.title
                // Selection state marks an important flash; a flash without a model is never
                // marked.
                tvTitle.isSelected = model?.isImportant == true
                tvContent.text = model?.newsContent
                // A null model gives a null content, so the content line is hidden as well as when
                // it is blank.
                tvContent.isVisible = !model?.newsContent.isNullOrBlank()
                ivShare.setOnClickListener(d(5, holder, item))
            }
            is CalendarHolder -> holder.binding.apply {
                val calendar = item.aiNewsModel?.calendarBean
                tvTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.pubTime)
                tvTitle.text = item.aiNewsModel?.newsTitle ?: item.title
                valueView.bindValues(calendar, null)
                influenceView.setData(calendar)
            }
            is ArticleHolder -> holder.binding.apply {
                tvTitle.text = item.title
                tvTitle.isSelected = item.isRead
                tvAuthor.text = item.authorName
                tvAuthor.isVisible = !item.authorName.isNullOrBlank()
                // Shown relative to now, so the same item reads differently on later binds.
                tvTime.text = DateUtils.getRelativeTimeSpanString(item.pubTime)
                ivImage.isVisible = !item.imageUrl.isNullOrBlank()
                // The picture is loaded only when the view is visible, so rows without a URL start
                // no request.
                if (ivImage.isVisible) Glide.with(ivImage).load(item.imageUrl).into(ivImage)
                ivShare.setOnClickListener(d(5, holder, item))
            }
        }
    }

    class ArticleHolder(val binding: NewsItemFeedArticleBinding) : RecyclerView.ViewHolder(binding.root)
    class FlashHolder(val binding: NewsItemFeedFlashBinding) : RecyclerView.ViewHolder(binding.root)
    class CalendarHolder(val binding: NewsItemFeedCalendarBinding) : RecyclerView.ViewHolder(binding.root)

    fun shareOf(item: MixNewsBean): ShareBean = NewsShareUtil.fromNewsBean(item)

    companion object {
        /**
         * Only need to differ from each other; getItemViewType and onCreateViewHolder must use the
         * same set.
         */
        private const val TYPE_ARTICLE = 1
        private const val TYPE_FLASH = 3
        private const val TYPE_CALENDAR = 4

        private val DIFF = object : DiffUtil.ItemCallback<MixNewsBean>() {
            // The same newsId under two item types counts as two different rows.
            override fun areItemsTheSame(oldItem: MixNewsBean, newItem: MixNewsBean) =
                oldItem.newsId == newItem.newsId && oldItem.itemType == newItem.itemType

            override fun areContentsTheSame(oldItem: MixNewsBean, newItem: MixNewsBean) = oldItem == newItem
        }
    }
}
