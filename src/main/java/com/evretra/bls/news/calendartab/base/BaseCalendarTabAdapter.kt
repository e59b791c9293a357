package com.evretra.bls.news.calendartab.base

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.databinding.NewsItemCalendarDateHeadBinding
import com.galvenia.common.utils.ResourceUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Base adapter of the calendar tab lists. Rows are grouped by day: a row shows its date head only
 * when its day differs from the row above.
 */
abstract class BaseCalendarTabAdapter<T : DateBean, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Told when a row is tapped, with the row's position and item.
     */
    fun interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    val items: MutableList<T> = ArrayList()

    var listener: OnItemClickListener<T>? = null

    /** Colour of the company titles. */
    var titleColor: Int = ResourceUtils.getColor(R.color.main_c1)

    /** Background drawable of the company titles, 0 for none. */
    var titleBg: Int = 0

    override fun getItemCount(): Int = items.size

    companion object CalendarTabBinder {

        /**
         * Fills a row's date head. The texts are always set (the sticky head copies them from the
         * first visible row); the head is shown only for the first row of a day.
         */
        @JvmStatic
        fun bindHeader(
            position: Int,
            time: Long?,
            headText: String,
            previousTime: Long?,
            currencyText: String,
            head: NewsItemCalendarDateHeadBinding
        ) {
            head.tvHeadDate.text = if (time != null) formatDay(time) else ""
            head.tvHeadTitle.text = headText
            head.tvHeadCurrency.text = currencyText
            head.tvHeadCurrency.visibility = if (currencyText.isEmpty()) View.GONE else View.VISIBLE
            val newDay = position == 0 || time == null || previousTime == null || !isSameDay(time, previousTime)
            head.root.visibility = if (newDay) View.VISIBLE else View.GONE
        }

        /**
         * Shows the company title in its colours, with the country flag at its start.
         */
        @JvmStatic
        fun bindTitle(titleColor: Int, titleBg: Int, textView: TextView, title: String, countryImg: String?) {
            textView.text = title
            textView.setTextColor(titleColor)
            if (titleBg != 0) textView.setBackgroundResource(titleBg)
            Glide.with(textView).clear(textView)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            if (countryImg.isNullOrEmpty()) return
            val size = textView.textSize.toInt()
            Glide.with(textView).load(countryImg).override(size, size).into(object : CustomViewTarget<TextView, Drawable>(textView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    resource.setBounds(0, 0, size, size)
                    textView.setCompoundDrawablesRelative(resource, null, null, null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    textView.setCompoundDrawablesRelative(null, null, null, null)
                }
            })
        }

        @JvmStatic
        fun formatDay(time: Long): String =
            SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault()).format(Date(time))

        @JvmStatic
        fun isSameDay(first: Long, second: Long): Boolean {
            val a = Calendar.getInstance().apply { timeInMillis = first }
            val b = Calendar.getInstance().apply { timeInMillis = second }
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
        }
    }
}
