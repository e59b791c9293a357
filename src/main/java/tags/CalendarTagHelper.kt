package tags

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evretra.bls.news.R
import com.evretra.bls.news.entity.CalendarDataBean

/**
 * Fills the calendar part of a news or calendar row (title, country flag, importance and the
 * actual, forecast and previous figures) from a [CalendarDataBean]. The row's views are found by
 * their id names, so rows that show only some of the figures work as well.
 */
class CalendarTagHelper(private val itemView: View) {

    /** Set for rows of the merged calendar list. */
    var isMergeList: Boolean = false

    /** The row's time (tv_time); a detached empty view when the row has none. */
    @JvmField
    val timeView: TextView = find("tv_time") ?: TextView(itemView.context)

    /** The row's calendar text (tv_calendar_content); a detached empty view when the row has none. */
    @JvmField
    val contentView: TextView = find("tv_calendar_content") ?: TextView(itemView.context)

    /** Same view as [contentView], under the name the flash page list reads. */
    @JvmField
    val calendarContentView: TextView = contentView

    private fun <T : View> find(name: String): T? {
        val id = itemView.resources.getIdentifier(name, "id", itemView.context.packageName)
        return if (id == 0) null else itemView.findViewById(id)
    }

    /**
     * Shows [bean]; with [showUnit] the figures carry the bean's unit.
     */
    fun bind(bean: CalendarDataBean, showUnit: Boolean) {
        val unit = if (showUnit) bean.unit.orEmpty() else ""
        find<TextView>("tv_title")?.text = bean.title
        find<ImageView>("iv_country")?.let { iv ->
            if (!bean.countryImg.isNullOrEmpty()) Glide.with(iv).load(bean.countryImg).into(iv)
            else Glide.with(iv).clear(iv)
        }
        find<RatingBar>("rating_bar")?.rating = bean.star.toFloat()
        find<TextView>("tv_actual")?.text = if (bean.actual.isNullOrBlank()) {
            itemView.context.getString(R.string.news_calendar_filter_un_publish)
        } else {
            bean.actual + unit
        }
        find<TextView>("tv_consensus")?.text = bean.consensus?.let { it + unit } ?: "- -"
        val previous = if (!bean.revised.isNullOrBlank()) bean.revised else bean.previous
        find<TextView>("tv_previous")?.text = previous?.let { it + unit } ?: "- -"
        itemView.isSelected = bean.isImportant
    }
}
