package com.evretra.bls.news.calendarEvent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.click.ClickDispatcher as NewsMoreClickDispatcher
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarEvent.bean.AiNewsItemBean
import com.evretra.bls.news.calendarEvent.bean.AiNewsPageByCalendarEventBeanPageBean
import com.evretra.bls.news.databinding.NewsActivityCalendarEventDetailBinding
import com.evretra.bls.news.mergeCalendarList.dialog.widget.DateSelectGridAdapter
import com.evretra.bls.uilib.entity.calendar.CalendarEventDetailBean
import ct4.common.simpleRouter.Route
import presenter.CalendarEventDetailPresenter

/**
 * Detail of a non-numeric economic event ("action_data": its calendarId): what it is, when, the
 * source, why traders care, the price reaction of related symbols around past releases, and the
 * AI news about each release date, shown [BATCH] at a time.
 */
@Route(key = "CALENDAR_EVENT_DETAIL_ACTIVITY", type = 0)
class CalendarEventDetailActivity : AppCompatActivity() {

    lateinit var binding: NewsActivityCalendarEventDetailBinding
    val presenter = CalendarEventDetailPresenter(this)
    val newsAdapter = CalendarEventNewsAdapter()
    val dateAdapter = DateSelectGridAdapter()

    /** Set once the detail has loaded. */
    var eventDetail: CalendarEventDetailBean? = null

    /** Release dates (ms) that have AI news, newest first. */
    var aiNewsDateList: ArrayList<Long> = ArrayList()

    /** The release date (ms) whose AI news is shown. */
    var selectedDate: Long = 0

    var aiNewsSelectedDate: Long
        get() = selectedDate
        set(value) {
            selectedDate = value
        }

    /** The date whose AI news "load more" continues: the selected one. */
    var newsCursor: Long
        get() = selectedDate
        set(value) {
            selectedDate = value
        }

    /** News already received but not shown yet; "load more" shows these before asking again. */
    val pendingNewsList = ArrayList<AiNewsItemBean>()

    fun requireBinding(): NewsActivityCalendarEventDetailBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityCalendarEventDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivShare.setOnClickListener(ClickDispatcher(this, 26))
        binding.rvAiNews.layoutManager = LinearLayoutManager(this)
        binding.rvAiNews.isNestedScrollingEnabled = false
        binding.rvAiNews.adapter = newsAdapter
        binding.dateGridRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.dateGridRecycler.adapter = dateAdapter
        dateAdapter.listener = DateSelectGridAdapter.OnDateSelectListener { selectAiNewsDate(it) }
        binding.aiNewsDateMore.setOnClickListener(ActionClickListener(this, 23))
        binding.aiNewsLoadMore.setOnClickListener(NewsMoreClickDispatcher(this, 22))
        binding.timeZone.text = java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
        // The presenter fills the screen from the event's detail.
        intent.extras?.get("action_data")?.toString()?.let { presenter.model.p2mGetEventDetail(it) }
    }

    override fun onDestroy() {
        binding.eventMarketGroupView.release()
        super.onDestroy()
    }

    /** A request for the AI news is out; its page ends the wait. */
    fun showLoading() {
        binding.pbLoading.visibility = View.VISIBLE
    }

    /** Shows the AI news of another release date, starting from its first page. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAiNewsDate(date: Long) {
        selectedDate = date
        dateAdapter.selectedDate = date
        // A date picked in the dialog that is not in the strip is brought into it.
        if (!dateAdapter.dates.contains(date)) {
            val all = aiNewsDateList
            val from = all.indexOf(date).coerceAtMost(all.size - dateAdapter.visibleCount).coerceAtLeast(0)
            dateAdapter.dates = ArrayList(all.subList(from, (from + dateAdapter.visibleCount).coerceAtMost(all.size)))
        }
        dateAdapter.notifyDataSetChanged()
        pendingNewsList.clear()
        newsAdapter.newsList.clear()
        newsAdapter.notifyDataSetChanged()
        binding.aiNewsLoadMore.visibility = View.GONE
        val baseId = eventDetail?.baseId ?: return
        binding.aiNewsEmpty.visibility = View.GONE
        presenter.loadAiNewsPage(date, true, baseId)
    }

    /**
     * A page of AI news arrived ([pageBean] null when it failed). [BATCH] items are shown, the
     * rest wait in [pendingNewsList]; "load more" stays while anything is left here or on the
     * server.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showAiNewsPage(page: Int, pageBean: AiNewsPageByCalendarEventBeanPageBean?) {
        binding.pbLoading.visibility = View.GONE
        val items = pageBean?.pageDatas.orEmpty()
        if (page == 1) {
            newsAdapter.newsList.clear()
            pendingNewsList.clear()
        }
        newsAdapter.newsList.addAll(items.take(BATCH))
        pendingNewsList.addAll(items.drop(BATCH))
        newsAdapter.notifyDataSetChanged()
        val more = pendingNewsList.isNotEmpty() || pageBean?.hasMore == true
        binding.aiNewsLoadMore.visibility = if (more) View.VISIBLE else View.GONE
        binding.aiNewsEmpty.visibility = if (newsAdapter.newsList.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /** How many AI news items one "load more" adds. */
        const val BATCH = 7
    }
}
