/*
 * Binds one history bean per row: its release date, formatted with the language-dependent pattern,
 * and its previous, consensus and actual strings passed through orPlaceholder.
 */
package ct4.module.news.calendar.detail.data

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.common.language.LanguageHelper
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import ct4.module.news.databinding.NewsItemCalendarHistoryBinding
import ct4.module.news.util.orPlaceholder
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryDataRvAdapter : BindingQuickAdapter<Any?, ViewBinding>(0) {
    override fun createItemBinding(parent: ViewGroup): ViewBinding {
        return NewsItemCalendarHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun convert(
        holder: BindingViewHolder<ViewBinding>, position: Int, item: Any?, payloads: List<Any>?
    ) {
        // Items must be CalendarHistoryBean; any other item throws ClassCastException here.
        item as CalendarHistoryBean
        val binding = holder.binding as NewsItemCalendarHistoryBinding
        // Same choice as LineChartPanel's date format, but read on every bind, so a language
        // change shows on the next rebind.
        val pattern = when (LanguageHelper.currentLanguage.ordinal) {
            0, 1 -> "yyyy/MM/dd"
            else -> "MM-dd,yyyy"
        }
        binding.tvTableDate.text = if (pattern.isBlank()) null
        else SimpleDateFormat(pattern, Locale.getDefault()).format(item.releasedDate)
        binding.tvTablePrevious.text = item.formatPrevious.orPlaceholder()
        binding.tvTableConsensus.text = item.formatConsensus.orPlaceholder()
        binding.tvTableActual.text = item.formatActual.orPlaceholder()
    }
}
