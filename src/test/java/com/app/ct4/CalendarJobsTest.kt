/*
 * Runs the calendar screens end to end under AppTestRunner. Each test starts home through TestApp,
 * walks the nested fragment managers to the news hub's calendar page or the utility tab, and waits
 * with TestApp.waitFor for server rows to reach adapters. Each tap is followed by idling; the
 * activity a tap starts is then built from the shadow application's next started intent. The local
 * startHome resets static foreground and calendar filter state first, because statics outlive the
 * previous test. SystemCalendar stands in as the calendar content provider so that the events and
 * reminders the app writes can be counted.
 */
package com.app.ct4

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evretra.bls.news.calendartab.eventeffect.NewsEventEffectFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.evretra.bls.news.calendarEvent.CalendarEventDetailActivity
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import alarm.CalendarAlarmRepository
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.dividend.DividendFragment
import com.evretra.bls.news.calendartab.financialreport.CalendarFinancialReportFragment
import com.evretra.bls.news.calendartab.ipo.CalendarIPOFragment
import com.evretra.bls.news.calendartab.splitstock.SplitStockFragment
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.evretra.bls.news.telsaro.view.MainCalendarFragment
import com.evretra.bls.news.telsaro.view.TelsaRoFragment
import ct4.module.main.home.HomeActivity
import ct4.common.BaseApplication
import app.module.news.calendar.detail.CalendarDetailActivity
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.news.NewsMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The economic calendar, the third page of the news hub on the home screen's first tab: the
 * calendar by date (data releases, events and holidays), its detail screens and the stock
 * calendars, against the stand-in server's calendar (stubs/server/data/calendar.json).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalendarJobsTest {

    /**
     * Touching TestApp.server once before the class's tests places its setup ahead of the first
     * app start.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    /** The app ends with the test, so that nothing of it runs on in the next one. */
    @After
    fun endProcess() = TestApp.endProcess()

    /**
     * Lists fragments depth first, each followed by its own children, because the calendar pages
     * sit several child managers below home; an empty manager gives an empty list.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Returns whether the condition became true, so callers wrap it in assertTrue; the polling and
     * any time limit belong to TestApp.
     */
    private fun waitFor(what: () -> Boolean): Boolean = TestApp.waitFor(condition = what)

    /**
     * The app's start, as a new process begins: in the foreground (ProcessLifecycleOwner keeps
     * the previous test's activity counts, and the news service refuses calls in the background).
     */
    private fun startHome(): HomeActivity {
        // This is set before TestApp.startHome, so the first requests already see the app in the
        // foreground.
        BaseApplication.paused = false
        // Nor does a new process hold an earlier test's calendar filter.
        ct4.module.news.common.helper.CalendarHelper.calendarFilter = ct4.module.news.common.bean.calendar.CalendarFilter()
        // The three collections are emptied in place, while filterState stays the same object.
        ct4.module.news.common.helper.CalendarHelper.filterState.run { countries.clear(); categories.clear(); attributes.clear() }
        return TestApp.startHome()
    }

    /** Home, then the news hub's calendar page. */
    private fun openCalendar(): Pair<HomeActivity, MainCalendarFragment> {
        val home = startHome()
        val news = all(home.supportFragmentManager).filterIsInstance<NewsMainFragment>().first()
        // Page 2 of the news pager is the calendar; setting currentItem only starts the switch, so
        // the next line waits for the page to resume.
        news.requireView().findViewById<ViewPager2>(ct4.module.news.R.id.vp_news_main).currentItem = 2
        assertTrue(waitFor { all(home.supportFragmentManager).any { it is MainCalendarFragment && it.isResumed } })
        // Read again after the wait, because the fragment did not exist when the walk began.
        val calendar = all(home.supportFragmentManager).filterIsInstance<MainCalendarFragment>().first()
        return home to calendar
    }

    private fun tab(home: HomeActivity, type: Int): TelsaRoFragment {
        // Each TelsaRoFragment carries its tab number under action_type. A fragment without
        // arguments never matches, because null never equals an Int.
        assertTrue(waitFor { all(home.supportFragmentManager).any { it is TelsaRoFragment && it.arguments?.getInt("action_type") == type } })
        return all(home.supportFragmentManager).filterIsInstance<TelsaRoFragment>().first { it.arguments?.getInt("action_type") == type }
    }

    private fun mergeList(home: HomeActivity): CalendarMergeListFragment {
        // Waits twice, first for the fragment and then for its dataList to fill, so callers get a
        // list that already holds server rows.
        assertTrue(waitFor { all(home.supportFragmentManager).any { it is CalendarMergeListFragment } })
        val list = all(home.supportFragmentManager).filterIsInstance<CalendarMergeListFragment>().first()
        assertTrue("the data calendar shows rows", waitFor { list.listAdapter.dataList.isNotEmpty() })
        return list
    }

    /** The utility tab (its calendar by day) and its filter's country page, from the app's start. */
    @Test
    fun utilityTabShowsTheDaysCalendarAndFiltersItByCountry() {
        val home = startHome()
        // indexOfTab maps tab 3 to its position in nav_view, and select() switches home to it.
        home.findViewById<com.google.android.material.tabs.TabLayout>(ct4.module.main.R.id.nav_view).getTabAt(home.indexOfTab(3))!!.select()
        val today = java.util.Calendar.getInstance()
        // A local function re-walks the tree on every call, since the day pages appear while the
        // wait runs; it keeps the page whose presenter's calendar falls on today.
        fun day() = all(home.supportFragmentManager).filterIsInstance<ct4.module.news.calendar.list.CalendarListFragment>()
            .firstOrNull { app.util.AppHelper.isSameDay(it.presenter.calendar, today) }
        assertTrue(waitFor { day() != null })
        // The data page is taken once; later checks watch its adapter, so they see the items
        // refilled after the filter changes.
        val data = all(day()!!.childFragmentManager).filterIsInstance<ct4.module.news.calendar.list.CalendarDataFragment>().first()
        assertTrue("the day's releases", waitFor { data.adapter.items.any { it.title == "Initial Jobless Claims" } })

        // The filter's country page lists the server's countries; only Euro Area is kept.
        val main = all(home.supportFragmentManager).filterIsInstance<ct4.module.news.calendar.CalendarMainFragment>().first()
        // The filter icon opens CalendarSettingDialog in main's child manager under the tag
        // CalendarMainFragment, the tag the test uses to dismiss it.
        main.requireView().findViewById<View>(ct4.module.news.R.id.iv_filter).performClick()
        TestApp.idle()
        assertTrue(waitFor { all(main.childFragmentManager).any { it is ct4.module.news.calendar.country.CountryFragment && it.isResumed } })
        val country = all(main.childFragmentManager).filterIsInstance<ct4.module.news.calendar.country.CountryFragment>().first()
        assertTrue("the countries", waitFor { country.binding.tagsView.data.isNotEmpty() })
        // Flattens the tag groups so that each country is one entry with its name and checked
        // state.
        val tags = country.binding.tagsView.data.flatMap { it.iTags }
        assertEquals(listOf("United States", "Euro Area", "United Kingdom", "Japan", "China"), tags.map { it.iTagName })
        // Taps only the countries whose state is wrong: any checked country other than Euro Area,
        // and Euro Area if it is unchecked. With all five checked, it taps the other four.
        for (tag in tags.filter { it.checked != (it.iTagName == "Euro Area") }) {
            var row: View = TestApp.find(country.binding.tagsView, TextView::class.java).first { it.text == tag.iTagName }
            // Climbs from the name's TextView to the RecyclerView's direct child, the item view
            // that takes the click.
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
            TestApp.idle()
        }
        (main.childFragmentManager.findFragmentByTag("CalendarMainFragment") as CalendarSettingDialog).dismiss()
        // isNotEmpty is needed because all{} on an empty list is true. The rows left must each
        // carry country id "2".
        assertTrue(waitFor { data.adapter.items.isNotEmpty() && data.adapter.items.all { it.countryId == "2" } })
        // A release's related symbols open in a sheet; the app goes to the background with it open,
        // and its screen's saved state is parcelled.
        TestApp.find(data.requireView(), ct4.module.news.widget.CalendarInfluenceView::class.java).first { it.hasOnClickListeners() }.performClick()
        TestApp.idle()
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // Pause, stop, then save, in the order Android uses when an app goes to the background.
        instrumentation.callActivityOnPause(home)
        instrumentation.callActivityOnStop(home)
        val saved = android.os.Bundle()
        instrumentation.callActivityOnSaveInstanceState(home, saved)
        // Writing the Bundle into a Parcel marshals every saved value, so a value that cannot be
        // written throws here; the parcel is then recycled.
        android.os.Parcel.obtain().apply { writeBundle(saved) }.recycle()
    }

    @Test
    fun calendarByDateShowsTodaysReleasesEventsAndHolidays() {
        val (home, _) = openCalendar()
        val list = mergeList(home)
        val rows = list.listAdapter.dataList
        assertTrue(rows.any { it.calendarDataModel?.title == "Initial Jobless Claims" })
        assertTrue(rows.any { it.calenderEventModel?.eventContent == "Fed Chair speaks" })
        assertTrue(rows.any { it.calenderHolidayModel.exchange == "London Stock Exchange" })
        // Comparing releasedDate with its sorted copy asserts ascending order; sortedBy places
        // null dates first.
        assertEquals(rows.map { it.releasedDate }, rows.map { it.releasedDate }.sortedBy { it })
    }

    /** Taps the calendar's "Initial Jobless Claims" row and opens the data detail it starts. */
    private fun openDataDetail(): CalendarDateActivity {
        val (home, _) = openCalendar()
        val list = mergeList(home)
        // If no row matches, indexOfFirst gives -1, no view holder is found, and the !! fails.
        val index = list.listAdapter.dataList.indexOfFirst { it.calendarDataModel?.title == "Initial Jobless Claims" }
        val rv = list.mDataListView.recyclerView
        // The row is scrolled to and laid out first, because findViewHolderForAdapterPosition only
        // finds bound rows.
        rv.scrollToPosition(index)
        TestApp.idle()
        rv.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        TestApp.idle()
        // The click only records the intent; the detail activity is built here from that intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CalendarDateActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(CalendarDateActivity::class.java, intent).setup().get()
        // The wait ends once the detail has loaded the release's name into tvName.
        assertTrue(waitFor { detail.binding.tvName.text.toString() == "Initial Jobless Claims" })
        return detail
    }

    @Test
    fun dataDetailShowsReadingChartsAndTable() {
        val detail = openDataDetail()
        // Actual, forecast and previous each under their label; no revision, so no revised mark.
        val labels = TestApp.find(detail.binding.clTop, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        assertTrue(labels.toString(), labels.containsAll(listOf("Actual", "Forecast", "Previous")))
        assertTrue(!detail.binding.tvPreviousTag.isShown)
        // The last twelve releases reach the bar and line charts and the table.
        assertTrue("the history reaches the charts", waitFor { detail.actionTags.size == 12 })
        val chart = detail.supportFragmentManager.findFragmentByTag("TAB_CHART") as com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment
        detail.binding.ivLineChart.performClick()
        // Idling after each icon tap lets the chart switch reach the presenter before chartType is
        // read.
        TestApp.idle()
        assertEquals(1, chart.presenter6.chartType)
        detail.binding.ivDatalist.performClick()
        TestApp.idle()
        // The table is found by its tag TAB_DATA. Its adapter may stay null, which makes the wait
        // fail instead of throwing.
        val table = detail.supportFragmentManager.findFragmentByTag("TAB_DATA") as com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarDetailDataFragment
        assertTrue(waitFor { table.adapter?.itemCount == 12 })
    }

    @Test
    fun dataDetailShowsTheHotSymbolsAndTheirReaction() {
        val detail = openDataDetail()
        // Every symbol the calendar's releases and events move, as the server lists them.
        val impact = detail.dataImpactFragment!!
        // The message prints the adapter count and the presenter's hot stock count, so a failed
        // wait shows both; five rows are expected.
        assertTrue("" + detail.binding.rvSymbol.adapter?.itemCount + " " + impact.presenter.hotStockList?.size, waitFor { detail.binding.rvSymbol.adapter?.itemCount == 5 })
        // == true turns a null klineData or a null c into false, so the wait keeps going.
        assertTrue("the price path of the selected symbol", waitFor { impact.presenter.klineData?.c?.isNotEmpty() == true })
        // The host's first period is chosen, and the dashboard shows how the symbol moved over it
        // after the past releases, by outcome against the forecast.
        assertEquals(impact.presenter.getSelectedPeriod()!!.text, detail.binding.tvSelectPeriod.text.toString())
        val boards = impact.binding.run { listOf(dbvLessThanPredicted, dbvEqualPredicted, dbvGreaterPredicted) }
        assertTrue("the moves after past releases", waitFor { boards.all { it.data != null } })
        // The !!s fail if any board lacks a count. The sum over all three boards must be positive,
        // so at least one past move was counted.
        assertTrue(boards.sumOf { it.data!!.upsCount!! + it.data!!.downsCount!! } > 0)
        // Choosing another symbol shows its price reaction around the release; a tap on it shows
        // the crosshair, and five seconds later it goes.
        val second = impact.presenter.hotStockList!![1].symbol
        detail.binding.rvSymbol.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(waitFor { all(detail.supportFragmentManager).filterIsInstance<NewsEventEffectFragment>().isNotEmpty() })
        // single() also asserts that exactly one effect fragment exists.
        val fragment = all(detail.supportFragmentManager).filterIsInstance<NewsEventEffectFragment>().single()
        assertEquals(second, fragment.requireArguments().getParcelable<com.evretra.bls.news.evritro.view.CalendarEventEffectParams>("data")!!.symbol)
        val effect = fragment.chartState
        assertTrue(waitFor { (effect.candleSeries?.dataSeries?.count ?: 0) > 0 })
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time and point, so the two events make a tap without movement.
            effect.chartSurface!!.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, 50f, 0))
        }
        assertTrue(effect.annotationsVisible)
        // Passes 6 to TestApp.idle, one more than the five seconds after which the crosshair goes.
        TestApp.idle(6)
        assertTrue(!effect.annotationsVisible)
    }

    @Test
    fun dataDetailSharesALinkToTheRelease() {
        val detail = openDataDetail()
        detail.binding.ivShare.performClick()
        TestApp.idle()
        // Sharing starts a chooser. The shared intent sits inside it under EXTRA_INTENT, and its
        // EXTRA_TEXT holds the message.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val text = (chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT))!!
            .getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Initial Jobless Claims"))
        // The link ends with the calendar id and "-1"; an id of 123 would give
        // /calendar-detail/123-1.
        assertTrue(text, text.contains("/calendar-detail/" + detail.dataBean.calendarId + "-1"))
    }

    /** The stock calendar of tab [type]: its list once it shows rows. */
    private fun <F : BaseCalendarTabFragment> stockCalendar(type: Int, cls: Class<F>): Pair<HomeActivity, F> {
        val (home, calendar) = openCalendar()
        // The calendar pager's page index is the tab type, so type selects both the page and the
        // action_type that tab() waits for.
        calendar.requireView().findViewById<ViewPager2>(com.evretra.bls.news.R.id.vp_calendar).currentItem = type
        TestApp.idle()
        tab(home, type)
        assertTrue(waitFor { all(home.supportFragmentManager).any { cls.isInstance(it) } })
        // Matches and casts by cls, so the caller gets the fragment as its concrete type F.
        val list = all(home.supportFragmentManager).filter { cls.isInstance(it) }.map { cls.cast(it)!! }.first()
        // The null binding, view or adapter each fall to 0, which keeps the wait going.
        assertTrue("the list shows rows", waitFor { (list.binding?.rvTab?.adapter?.itemCount ?: 0) > 0 })
        return home to list
    }

    /** Taps the list's first row and opens the screen it starts, which must show [text] once loaded. */
    private fun <A : Activity> openFirstRow(list: BaseCalendarTabFragment, cls: Class<A>, text: (String) -> Boolean): A {
        val rv = list.binding!!.rvTab
        // Idles before reading the first holder, so the list has laid out its rows.
        TestApp.idle()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestApp.idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        // Searches every TextView in the new window, so the check does not depend on which view
        // holds the name.
        assertTrue("the detail shows its company", waitFor {
            TestApp.find(screen.window.decorView, TextView::class.java).any { text(it.text.toString()) }
        })
        return screen
    }

    /**
     * Names and symbols; a detail screen passes when any of its TextViews contains any one of
     * them.
     */
    private val companies = listOf("Apple", "Tesla", "Tencent", "AAPL", "TSLA", "00700")

    @Test
    fun earningsCalendarOpensTheReportDetail() {
        val (_, list) = stockCalendar(1, CalendarFinancialReportFragment::class.java)
        openFirstRow(list, CalendarReportActivity::class.java) { t -> companies.any { t.contains(it) } }
    }

    @Test
    fun dividendCalendarOpensTheDividendDetail() {
        val (_, list) = stockCalendar(2, DividendFragment::class.java)
        val detail = openFirstRow(list, CalendarDividendActivity::class.java) { t -> companies.any { t.contains(it) } }
        // matches needs the whole text to fit digits and dots followed by %, as in 1.25%.
        assertTrue(waitFor { detail.binding.tvYield.text.matches(Regex("[0-9.]+%")) })
        // The company's past dividends fill the history table.
        assertTrue("the dividend history", waitFor { detail.binding.rvHistory.isShown && (detail.binding.rvHistory.adapter?.itemCount ?: 0) > 6 })
    }

    @Test
    fun splitCalendarOpensTheSplitDetail() {
        val (_, list) = stockCalendar(3, SplitStockFragment::class.java)
        openFirstRow(list, CalmeRixActivity::class.java) { t -> companies.any { t.contains(it) } }
    }

    @Test
    fun ipoCalendarListsThisMonthsListings() {
        val (_, list) = stockCalendar(4, CalendarIPOFragment::class.java)
        val rv = list.binding!!.rvTab
        TestApp.idle()
        // Gathers the text of every TextView in the list; any of three listing names passes, and
        // the whole text becomes the failure message.
        val texts = TestApp.find(rv, TextView::class.java).map { it.text.toString() }
        assertTrue(texts.toString(), texts.any { it.contains("Northwind") || it.contains("Harbor") || it.contains("Lotus") })
    }

    @Test
    fun eventDetailShowsTheEventAndItsPriceReaction() {
        val (home, _) = openCalendar()
        val list = mergeList(home)
        val index = list.listAdapter.dataList.indexOfFirst { it.calenderEventModel?.eventContent == "Fed Chair speaks" }
        val rv = list.mDataListView.recyclerView
        rv.scrollToPosition(index)
        TestApp.idle()
        // Unlike the data row, the tap goes to item_root inside the row's item view.
        rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(com.evretra.bls.news.R.id.item_root).performClick()
        TestApp.idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CalendarEventDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(CalendarEventDetailActivity::class.java, intent).setup().get()
        // eventDetail turns non-null once the detail has loaded; the text checks come after.
        assertTrue(waitFor { detail.eventDetail != null })
        assertEquals("Fed Chair speaks", detail.binding.eventName.text.toString())
        assertEquals("Remarks on the rate path move the dollar and gold.", detail.binding.eventInterpretationContent.text.toString())
        assertTrue("AI news of the latest release", waitFor { detail.newsAdapter.itemCount > 0 })
        // The price reaction chart around the latest release.
        assertTrue(waitFor { detail.supportFragmentManager.fragments.any { it is com.evretra.bls.market.zalriDexEvent.ZalriDexEventFragment } })
        // A release after which the symbol rose or fell tells its move in the rise or fall colour.
        val dates = detail.binding.eventMarketGroupView
        assertTrue(waitFor { dates.curSymbolEventStatisticListData.isNotEmpty() })
        val colours = app.theme.color.TrendColors.getInstance()
        // Runs once for a rise against riseColor and once for a fall against fallColor from
        // TrendColors.
        for ((rose, colour) in listOf(true to colours.riseColor, false to colours.fallColor)) {
            // Takes a release with quotesStatus 1 and a non-zero point of the wanted sign that is
            // not already selected, so that the selection below is a change. releasedDate is
            // scaled by 1000 to compare with selectedDate.
            val release = dates.curSymbolEventStatisticListData.first {
                it.quotesStatus == 1 && it.point != 0 && (it.point!! > 0) == rose && it.releasedDate!! * 1000 != dates.selectedDate
            }
            // Calls the adapter's listener directly instead of tapping a date cell.
            dates.adapter.listener!!.onDateSelected(release.releasedDate!! * 1000)
            // The expected text comes from formatPips itself, so the check follows the formatter's
            // output.
            val move = app.pips.PipFormatter.formatPips(release.point!!)
            assertTrue(waitFor { dates.binding.oneHourImpact.text.contains(move) })
            val tip = dates.binding.oneHourImpact.text as android.text.Spanned
            // single() asserts that the tip carries exactly one colour span, and that span's
            // colour must match.
            assertEquals(colour, tip.getSpans(0, tip.length, android.text.style.ForegroundColorSpan::class.java).single().foregroundColor)
        }
        // A release whose move the server does not know hides the tip.
        val unknown = dates.curSymbolEventStatisticListData.first { it.quotesStatus == 1 && it.releasedDate!! * 1000 != dates.selectedDate }
        // Clears point on the statistic in place, so the view reads null once this date is
        // selected.
        unknown.point = null
        dates.adapter.listener!!.onDateSelected(unknown.releasedDate!! * 1000)
        // Checked against INVISIBLE in particular; GONE would not pass.
        assertTrue(waitFor { dates.binding.oneHourImpact.visibility == View.INVISIBLE })
    }

    @Test
    fun firstLoadSavesTheServersDefaultFilter() {
        val (home, _) = openCalendar()
        mergeList(home)
        // The null default and !! make the test fail if the first load wrote no filter.
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("SP_NAME_NEWS", 0).getString("CALENDAR_FILTER", null)!!
        val filter = json.JsonHelper.gson.fromJson(saved, ct4.module.news.common.bean.calendar.CalendarFilter::class.java)
        // China is not a default country; every category and attribute is.
        assertEquals(setOf(1, 2, 3, 4), filter.country)
        assertEquals(setOf(1, 2, 3, 4), filter.category)
        assertEquals(setOf(1, 2, 3), filter.attribute)
    }

    @Test
    fun savedCountryFilterLimitsTheCalendarToItsCountries() {
        // Only country is set; the other fields keep CalendarFilter's defaults. commit() writes
        // synchronously before the app starts, so the first load reads it.
        val filter = ct4.module.news.common.bean.calendar.CalendarFilter(country = mutableSetOf(2))
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_NAME_NEWS", 0).edit()
            .putString("CALENDAR_FILTER", json.JsonHelper.gson.toJson(filter)).commit()
        val (home, _) = openCalendar()
        val rows = mergeList(home).listAdapter.dataList
        // Exactly one data row, CPI YoY, may remain, and the event row must be gone.
        assertEquals(listOf("CPI YoY"), rows.mapNotNull { it.calendarDataModel?.title })
        assertTrue(rows.none { it.calenderEventModel?.eventContent == "Fed Chair speaks" })
    }

    @Test
    fun dataDetailOfAnUnknownReleaseShowsTheErrorState() {
        val app = RuntimeEnvironment.getApplication()
        // Calls TestApp.startHome directly, without the local foreground and filter reset.
        TestApp.startHome()
        val bean = com.evretra.bls.news.entity.CalendarDataBean().apply {
            calendarId = "999"
            unscrambleId = "999"
            website = 1
        }
        // The detail opens through its Launcher with a hand-built bean instead of from a tapped
        // row.
        CalendarDateActivity.Launcher.start(app, bean)
        val detail = Robolectric.buildActivity(CalendarDateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(waitFor { detail.scrollStateLayout.currentState == ct4.lib.ui.widget.statelayout.StateLayout.NETWORK_ERROR })
        // explainBean must stay null, so no data was kept from the failed load.
        assertEquals(null, detail.explainBean)
    }

    @Test
    fun importanceFilterHidesTheMostImportantRows() {
        val (home, _) = openCalendar()
        val list = mergeList(home)
        // Precondition: some row has star 4 or more, so the final none{} check cannot pass
        // trivially.
        assertTrue(list.listAdapter.dataList.any { (it.calendarDataModel?.star ?: 0) >= 4 })
        val telsaRo = tab(home, 0)
        telsaRo.requireView().findViewById<View>(com.evretra.bls.news.R.id.iv_setting).performClick()
        assertTrue(waitFor { telsaRo.childFragmentManager.findFragmentByTag("CalendarSettingDialog") != null })
        val dialog = telsaRo.childFragmentManager.findFragmentByTag("CalendarSettingDialog") as CalendarSettingDialog
        TestApp.idle()
        (dialog.binding as ct4.module.news.databinding.DialogCalendarSettingBinding).flImportant3.performClick()
        dialog.dismiss()
        TestApp.idle()
        // Dismissing and idling must already have written the filter to SP_NAME_NEWS.
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("SP_NAME_NEWS", 0).getString("CALENDAR_FILTER", null)!!
        assertTrue(saved, !json.JsonHelper.gson.fromJson(saved, ct4.module.news.common.bean.calendar.CalendarFilter::class.java).star[3])
        // The star comes from the data row, else from the event row, else 0. The list must be
        // non-empty and every row below 4.
        assertTrue(waitFor { list.listAdapter.dataList.isNotEmpty() && list.listAdapter.dataList.none { (it.calendarDataModel?.star ?: it.calenderEventModel?.star ?: 0) >= 4 } })
    }

    @Test
    fun reminderOnTomorrowsEventIsWrittenToTheSystemCalendar() {
        // Registers SystemCalendar under CalendarContract.AUTHORITY, so the app's calendar writes
        // land in its tables; the instance is kept to read them back.
        val calendarApp = Robolectric.setupContentProvider(SystemCalendar::class.java, CalendarContract.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        // Both calendar permissions are granted before the app starts, so the reminder can write
        // without asking.
        shadowOf(app).grantPermissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
        val (home, _) = openCalendar()
        val list = mergeList(home)
        // The date strip: yesterday, today, tomorrow, this week, next week.
        val days = tab(home, 0).requireView().findViewById<RecyclerView>(com.evretra.bls.news.R.id.rv_calendar_days)
        // Position 0 must read Yesterday, which pins position 2 as tomorrow in the strip order.
        assertTrue(TestApp.find(days.findViewHolderForAdapterPosition(0)!!.itemView, TextView::class.java).any { it.text.toString() == "Yesterday" })
        days.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The start of the next UTC day in milliseconds. With now at 129_600_000, integer division
        // gives 1, plus 1 is 2, and 2 times 86_400_000 is 172_800_000.
        val tomorrow = (System.currentTimeMillis() / 86_400_000L + 1) * 86_400_000L
        // A missing releasedDate counts as 0 and so fails the check.
        assertTrue(waitFor { list.listAdapter.dataList.isNotEmpty() && list.listAdapter.dataList.all { (it.releasedDate ?: 0) >= tomorrow } })
        val index = list.listAdapter.dataList.indexOfFirst { it.calenderEventModel?.eventContent == "Fed Chair speaks" }
        val event = list.listAdapter.dataList[index].calenderEventModel!!
        val rv = list.mDataListView.recyclerView
        rv.scrollToPosition(index)
        TestApp.idle()
        rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(com.evretra.bls.news.R.id.iv_remind).performClick()
        TestApp.idle()
        // The latest dialog is the one the remind icon showed; btn_sure confirms it.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(com.evretra.bls.news.R.id.btn_sure).performClick()
        TestApp.idle()
        // getAlarm with 2 and the event's calendarId must find the alarm the confirm stored.
        assertNotNull(CalendarAlarmRepository.getInstance().getAlarm(2, event.calendarId))
        // single() asserts one event row. Its start must equal the event's releasedDate, and a
        // single reminder of 5 minutes follows.
        val written = calendarApp.rows("events").single()
        assertEquals("Fed Chair speaks", written.getAsString(CalendarContract.Events.TITLE))
        assertEquals(event.releasedDate, written.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(5, calendarApp.rows("reminders").single().getAsInteger(CalendarContract.Reminders.MINUTES))

        // Done again on the same event replaces the reminder rather than adding one.
        rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(com.evretra.bls.news.R.id.iv_remind).performClick()
        TestApp.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.evretra.bls.news.R.id.btn_sure).performClick()
        TestApp.idle()
        assertEquals(1, calendarApp.rows("events").size)
        assertEquals(1, calendarApp.rows("reminders").size)
    }

    @Test
    fun calendarDetailWithNoDataDrawsAnEmptyChart() {
        TestApp.startHome()
        // Navigates by route key with no extras, so the detail starts with no data to show.
        ct4.common.simpleRouter.RouteBuilder("CALENDAR_DETAIL_ACTIVITY").navigate()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CalendarDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(CalendarDetailActivity::class.java, intent).setup().get()
        val root = detail.window.decorView
        // Measured and laid out by hand at 720 by 1280, so drawing runs at real sizes; the test
        // passes when draw throws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)))
    }
}

/** The device's calendar app as the reminder sees it: calendars, events and reminders kept in memory. */
class SystemCalendar : ContentProvider() {
    /**
     * Rows per table, keyed by the URI's first path segment, such as events or reminders; the rows
     * live only as long as this provider instance.
     */
    private val tables = HashMap<String, MutableList<ContentValues>>()

    /**
     * A table that was never written reads as an empty list.
     */
    fun rows(table: String): List<ContentValues> = tables[table].orEmpty()

    /**
     * Returning true reports the provider as loaded.
     */
    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = tables.getOrPut(uri.pathSegments[0]) { ArrayList() }
        // The new _id is the row count before adding, plus one; the returned URI carries the same
        // number. A third insert into events gets _id 3 and a URI ending in /3, with any query
        // dropped.
        rows.add(ContentValues(values).apply { put("_id", rows.size + 1L) })
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // Selection, arguments and sort are ignored: every row of the table comes back, holding
        // only the projected columns, or _id alone when projection is null. A column a row lacks
        // reads as null.
        val columns = projection ?: arrayOf("_id")
        val cursor = MatrixCursor(columns)
        for (row in rows(uri.pathSegments[0])) cursor.addRow(columns.map { row.get(it) })
        return cursor
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        // A table that was never written deletes nothing and returns 0.
        val rows = tables[uri.pathSegments[0]] ?: return 0
        // Only the exact selection title=? deletes, matching args[0]; any other selection removes
        // nothing.
        val gone = if (selection == "title=?") rows.filter { it.getAsString("title") == args?.get(0) } else emptyList()
        rows.removeAll(gone)
        // An event's reminders go with it.
        val ids = gone.map { it.getAsLong("_id") }
        // Reminders are matched by their EVENT_ID against the _ids of the deleted events.
        tables["reminders"]?.removeAll { it.getAsLong(CalendarContract.Reminders.EVENT_ID) in ids }
        return gone.size
    }

    /**
     * Updates change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /**
     * Gives no MIME type for any URI.
     */
    override fun getType(uri: Uri): String? = null
}
