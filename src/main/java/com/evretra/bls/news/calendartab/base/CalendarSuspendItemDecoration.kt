/*
 * Called on every onDrawOver, update copies the head texts of the top laid-out child into the
 * pinned head. Because bindHeader sets these texts on every row, even when that row's own head is
 * hidden, the pinned head always shows the day of the row at the top. The pinned head is hidden
 * when there is no child or the adapter is empty.
 */
package com.evretra.bls.news.calendartab.base

import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemCalendarDateHeadBinding
import com.galvenia.common.utils.ResourceUtils

/**
 * Keeps a pinned date head above a calendar list in step with the first visible row: the pinned
 * head shows the texts of that row's own head.
 */
class CalendarSuspendItemDecoration(private val stickyHead: NewsItemCalendarDateHeadBinding) :
    RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        update(parent)
    }

    fun update(parent: RecyclerView) {
        val first: View? = parent.getChildAt(0)
        // A null adapter makes the count check false, so the update goes on if a child exists.
        if (first == null || parent.adapter?.itemCount == 0) {
            stickyHead.root.visibility = View.GONE
            return
        }
        // A child without a date view leaves the pinned head exactly as it was.
        val date = first.findViewById<TextView>(R.id.tv_head_date) ?: return
        stickyHead.root.visibility = View.VISIBLE
        copy(date, stickyHead.tvHeadDate)
        first.findViewById<TextView>(R.id.tv_head_title)?.let { copy(it, stickyHead.tvHeadTitle) }
        first.findViewById<TextView>(R.id.tv_head_currency)?.let {
            copy(it, stickyHead.tvHeadCurrency)
            // The currency follows the row's visibility, so it is hidden when that row's currency
            // text is empty.
            stickyHead.tvHeadCurrency.visibility = it.visibility
        }
    }

    private fun copy(from: TextView, to: TextView) {
        // The text is set only when it differs, so unchanged heads are not assigned again on every
        // draw.
        if (to.text.toString() != from.text.toString()) to.text = from.text
    }

    /**
     * "108" maps to the calendar_market_vn text and VND, and "110" to calendar_market_tw and TWD.
     * Any other value, null included, falls back to US and USD.
     */
    companion object {
        /**
         * Title of a market's date head.
         */
        @JvmStatic
        fun getHeadText(mainType: String?): String = when (mainType) {
            "108" -> ResourceUtils.getString3(R.string.calendar_market_vn)
            "110" -> ResourceUtils.getString3(R.string.calendar_market_tw)
            else -> ResourceUtils.getString3(R.string.calendar_market_us)
        }

        /**
         * Currency a market's amounts are quoted in.
         */
        @JvmStatic
        fun getCurrency(mainType: String?): String = when (mainType) {
            "108" -> "VND"
            "110" -> "TWD"
            else -> "USD"
        }
    }
}
