package com.evretra.bls.news.calendarEvent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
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
import com.evretra.bls.news.calendarEvent.bean.CalendarEventDetailBean
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import dateformat.DateFormatHelper

/**
 * Detail of a non-numeric economic event ("action_data": its calendarId): what it is, when, the
 * source, why traders care, the price reaction of related symbols around past releases, and the
 * AI news about each release date, shown [BATCH] at a time.
 */
@Route(key = "CALENDAR_EVENT_DETAIL_ACTIVITY", type = 0)
class CalendarEventDetailActivity : AppCompatActivity() {

    lateinit var binding: NewsActivityCalendarEventDetailBinding
    val presenter = EventDetailPresenter(this)
    val newsAdapter = CalendarEventNewsAdapter()
    val dateAdapter = DateSelectGridAdapter()

    /** Set once the detail has loaded. */
    var eventDetail: CalendarEventDetailBean? = null

    /** Release dates (ms) that have AI news, newest first; handed to the date dialog as is. */
    var aiNewsDateList: ArrayList<Any> = ArrayList()

    /** The release date (ms) whose AI news is shown. */
    var selectedDate: Long = 0

    var aiNewsSelectedDate: Long
        get() = selectedDate
        set(value) {
            selectedDate = value
        }

    /** The date the last AI news request was for; "load more" continues from it. */
    var newsCursor: Long = 0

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
        binding.tvRetry.setOnClickListener { load() }
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) binding.timeValue.textDirection = View.TEXT_DIRECTION_LTR
        load()
    }

    override fun onDestroy() {
        binding.eventMarketGroupView.release()
        super.onDestroy()
    }

    private fun load() {
        val calendarId = intent.getStringExtra("action_data")
            ?: intent.extras?.get("action_data")?.toString()
        if (calendarId.isNullOrEmpty()) {
            showError(null)
            return
        }
        presenter.loadEventDetail(calendarId)
    }

    fun showLoading(show: Boolean) {
        binding.pbLoading.visibility = if (show) View.VISIBLE else View.GONE
        if (show) binding.tvRetry.visibility = View.GONE
    }

    fun showError(message: String?) {
        binding.tvRetry.visibility = View.VISIBLE
        binding.contentScroll.visibility = View.GONE
        Toast.makeText(this, message ?: getString(R.string.bnews_load_failed), Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showEventDetail(bean: CalendarEventDetailBean) {
        eventDetail = bean
        binding.contentScroll.visibility = View.VISIBLE
        binding.tvRetry.visibility = View.GONE
        binding.eventName.text = bean.eventContent
        if (bean.description.isNullOrBlank()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = bean.description
        }
        if (bean.isDetermine == true) {
            // A fixed label such as "Tentative" replaces the time.
            binding.timeValue.text = bean.timeLabel
            binding.timeZone.visibility = View.GONE
        } else {
            binding.timeZone.visibility = View.VISIBLE
            binding.timeZone.text = java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
            binding.timeValue.text = DateFormatHelper.format(bean.releasedDate * 1000, "yyyy-MM-dd HH:mm")
        }
        val dash = getString(R.string.bnews_value_default)
        binding.sourceValue.text = bean.source?.takeIf { it.isNotBlank() } ?: dash
        if (!bean.sourceUrl.isNullOrEmpty()) {
            binding.sourceValue.setTextColor(getColor(R.color.bnews_accent))
            // The source opens in the in-app browser, with its action bar.
            binding.sourceValue.setOnClickListener {
                RouteBuilder("web_page").apply {
                    putExtra(bean.sourceUrl, "action_tag")
                    putExtra(true, "showActionBar")
                }.navigate()
            }
        } else {
            binding.sourceValue.setTextColor(getColor(R.color.bnews_text_primary))
            binding.sourceValue.setOnClickListener(null)
        }
        binding.frequencyValue.text = bean.frequency?.takeIf { it.isNotBlank() } ?: dash
        binding.importanceValue.text = stars(bean.star)
        val care = bean.whyTradersCare
        binding.eventImpactGroup.binding.tvImpactTitle.setText(R.string.bnews_why_traders_care)
        binding.eventImpactGroup.setData(care?.split('\n')?.map { it.trim() })

        // Price reaction of the related symbols around each past release.
        val releases = bean.releasedDateList.orEmpty().map { it * 1000 }
        val symbolItems = bean.symbolList.orEmpty().filter { it.symbol != null }
        val symbols = symbolItems.map { it.symbol!! }
        binding.eventMarketGroupView.bind(supportFragmentManager, bean.baseId.orEmpty(), releases, symbols, symbolItems.map { it.marketType })

        // AI news per release date; the newest date is shown first.
        aiNewsDateList = ArrayList(bean.newsTimeList.orEmpty().map { it * 1000 })
        if (aiNewsDateList.isEmpty()) {
            binding.allAiNewsGroup.visibility = View.GONE
        } else {
            binding.allAiNewsGroup.visibility = View.VISIBLE
            val dates = ArrayList(aiNewsDateList.map { it as Long })
            dateAdapter.dates = ArrayList(dates.take(dateAdapter.visibleCount))
            selectAiNewsDate(dates[0])
        }
    }

    /** Shows the AI news of another release date, starting from its first page. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAiNewsDate(date: Long) {
        selectedDate = date
        dateAdapter.selectedDate = date
        // A date picked in the dialog that is not in the strip is brought into it.
        if (!dateAdapter.dates.contains(date)) {
            val all = aiNewsDateList.map { it as Long }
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
        presenter.loadAiNews(date, true, baseId)
    }

    /**
     * A page of AI news arrived ([pageBean] null when it failed). [BATCH] items are shown, the
     * rest wait in [pendingNewsList]; "load more" stays while anything is left here or on the
     * server.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showAiNewsPage(page: Int, pageBean: AiNewsPageByCalendarEventBeanPageBean?) {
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

    private fun stars(star: Int): String {
        val n = star.coerceIn(0, 5)
        return "★".repeat(n) + "☆".repeat(5 - n)
    }

    companion object {
        /** How many AI news items one "load more" adds. */
        const val BATCH = 7
        const val DEFAULT_VALUE = 0
    }
}
