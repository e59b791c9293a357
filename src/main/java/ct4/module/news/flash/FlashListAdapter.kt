/*
 * Binds FlashBean rows from the PagingData that FlashFragment submits. DIFF matches rows by
 * newsId, so a reload of the cache keeps unchanged rows in place and rebinds only those whose
 * FlashBean no longer equals the old one.
 */
package ct4.module.news.flash

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.entity.FlashBean
import ct4.module.news.databinding.NewsItemFlashBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the flash list: release time, title and text.
 */
class FlashListAdapter : PagingDataAdapter<FlashBean, FlashListAdapter.ViewHolder>(DIFF) {

    private var onItemClick: ((FlashBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (FlashBean) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(NewsItemFlashBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem gives null for a position not yet loaded; nothing is bound then.
        val item = getItem(position) ?: return
        holder.binding.apply {
            // releasedDate is shown as hour and minute in the device's default time zone, e.g.
            // 14:05.
            tvTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.releasedDate)
            tvTitle.text = item.newsTitle
            tvContent.text = item.newsContent
            tvContent.isVisible = !item.newsContent.isNullOrBlank()
            // The listener is read at click time, so one set after binding still applies.
            root.setOnClickListener { onItemClick?.invoke(item) }
        }
    }

    class ViewHolder(val binding: NewsItemFlashBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FlashBean>() {
            override fun areItemsTheSame(oldItem: FlashBean, newItem: FlashBean) = oldItem.newsId == newItem.newsId
            override fun areContentsTheSame(oldItem: FlashBean, newItem: FlashBean) = oldItem == newItem
        }
    }
}
