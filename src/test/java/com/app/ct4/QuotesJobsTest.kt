package com.app.ct4

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ct4.common.entity.market.StockDataBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.module.main.R as MainR
import ct4.module.main.home.HomeActivity
import ct4.module.market.MarketMainFragment
import ct4.module.market.R
import ct4.module.market.chart_h5.H5ChartActivity
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.common.widget.MarketTabLayout
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.market.watchlist.WatchlistMainFragment
import ct4.module.market.watchlist.child.WatchlistFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.TradeService

/**
 * The quotes tab as a user works it, from the app's start against the stand-in server: the quote
 * lists by plate with live ticks, the watchlist by group, its changes, and the symbol chart.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuotesJobsTest {

    companion object {
        const val PASSWORD = "Quote1234!"
        private var users = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val symbols get() = TestApp.server.state.list("symbols").map { it.asJsonObject }

    @Before
    fun freshSession() {
        // The session objects outlive an app of an earlier test in the same sandbox.
        UserSession.cachedUser = null
        TradeAccountHelper.saveAccount(null)
    }

    @org.junit.After
    fun settle() {
        // Lets windows still open (popups, sheets) draw their last frame while this test's app lives,
        // then closes a popup still showing, whose next frame would come after this app is gone.
        TestApp.idle(1)
        org.robolectric.Shadows.shadowOf(app).latestPopupWindow?.dismiss()
        TestApp.idle()
    }

    private fun waitFor(what: String, seconds: Int = 8, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            TestApp.idle()
            Thread.sleep(50)
        }
        TestApp.idle()
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        val out = ArrayList<Fragment>()
        fun walk(f: Fragment) { out.add(f); f.childFragmentManager.fragments.forEach { walk(it) } }
        activity.supportFragmentManager.fragments.forEach { walk(it) }
        return out
    }

    /** The home screen with its quotes tab selected. */
    private fun quotesTab(): HomeActivity {
        val home = TestApp.startHome()
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        TestApp.idle(1)
        assertTrue(fragments(home).any { it is MarketMainFragment && it.isResumed })
        return home
    }

    /** Closes the market page's banner ad by its close button, as a user makes room for the list. */
    private fun closeAd(home: HomeActivity) {
        val market = fragments(home).filterIsInstance<ct4.module.market.market.MarketFragment>().first()
        val ad = market.requireView().findViewById<android.view.ViewGroup>(R.id.view_ad)
        waitFor("the banner ad") { ad.visibility == View.VISIBLE }
        ad.getChildAt(1).performClick()
        TestApp.idle(1)
        assertEquals(View.GONE, ad.visibility)
    }

    /** The market page's list of the plate with this category id. */
    private fun plateList(home: HomeActivity, categoryId: String): SymbolListFragment =
        fragments(home).filterIsInstance<SymbolListFragment>().first { it.categoryId == categoryId }

    private fun idsInCategory(vararg categories: String) =
        symbols.filter { it["categoryId"].asString in categories }.map { it["symbolId"].asString }

    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun aPlateListsTheSymbolsOfItsCategoryAndTheirPricesFollowTheTicks() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        closeAd(home)
        val items = forex.binding.dataListView.adapter.items
        assertEquals(idsInCategory("1"), items.map { it.symbolId })
        // The rows show each symbol with its ask, bid and spread columns.
        TestApp.idle(1)
        val shown = rows(forex.binding.dataListView.recycleView)
        assertTrue(shown.isNotEmpty())
        val first = shown.first()
        assertEquals("EURUSD", first.findViewById<android.widget.TextView>(R.id.tv_code).text.toString())

        // The visible rows are subscribed on the quote socket; its ticks move the rows' prices.
        val eur = items.first { it.symbolId == "1001" }
        val before = eur.time
        waitFor("a tick of EURUSD", 10) { eur.time != before }
        assertTrue(eur.time > before)
    }

    @Test
    fun choosingAnotherPlateTabListsThatCategory() {
        val home = quotesTab()
        val tabs = fragments(home).filterIsInstance<ct4.module.market.market.MarketFragment>().first()
            .requireView().findViewById<MarketTabLayout>(R.id.tab_title)
        waitFor("the plates") { tabs.tabCount == TestApp.server.state.list("plates").size() }
        tabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        val pager = (tabs.parent as View).findViewById<ViewPager2>(R.id.viewpager2)
        assertEquals(1, pager.currentItem)
        val commodities = plateList(home, "2")
        waitFor("the commodities list") { commodities.binding.dataListView.adapter.items.isNotEmpty() }
        assertEquals(idsInCategory("2"), commodities.binding.dataListView.adapter.items.map { it.symbolId })
    }

    @Test
    fun tappingAQuoteOpensItsChart() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        closeAd(home)
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        rows(forex.binding.dataListView.recycleView).first().performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(H5ChartActivity::class.java.name, intent.component!!.className)
        val chart = Robolectric.buildActivity(H5ChartActivity::class.java, intent).setup().get()
        TestApp.idle(1)
        val fragment = chart.supportFragmentManager.findFragmentByTag("h5_chart") as H5ChartFragment
        assertEquals("1001", fragment.stockData!!.symbolId)
        // The page comes from the environment's H5 host.
        val web = TestApp.find(chart.window.decorView, android.webkit.WebView::class.java).first()
        assertTrue(shadowOf(web).lastLoadedUrl!!.startsWith(TestApp.server.baseUrl().trimEnd('/') + "/h5/chart/"))

        // The page's "details" asks the app (window.CT4Chart.openDetails()) for the symbol's detail page.
        val bridge = shadowOf(web).getJavascriptInterface(ct4.lib.ui.chart_h5.JsInterface.NAME) as ct4.lib.ui.chart_h5.JsInterface
        bridge.openDetails()
        TestApp.idle()
        val detailIntent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.detail_h5.H5MarketDetailsActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ct4.module.market.detail_h5.H5MarketDetailsActivity::class.java, detailIntent).setup().get()
        TestApp.idle(1)
        assertEquals("1001", detail.stockData!!.symbolId)
        assertTrue(shadowOf(detail.webView!!).lastLoadedUrl!!.contains("/h5/details/"))
    }

    @Test
    fun aChartOpenedBySymbolIdTakesTheServersSnapshot() {
        TestApp.startHome()
        val intent = android.content.Intent(app, H5ChartActivity::class.java).putExtra("symbol_id", "2001")
        val chart = Robolectric.buildActivity(H5ChartActivity::class.java, intent).setup().get()
        val fragment = chart.supportFragmentManager.findFragmentByTag("h5_chart") as H5ChartFragment
        waitFor("the snapshot of 2001") { fragment.stockData != null }
        assertEquals("XAUUSD", fragment.stockData!!.symbol)
        assertTrue(fragment.stockData!!.askPrice!! > fragment.stockData!!.bidPrice)
    }

    /** A new user with one trade account, signed in through the login screen, the account loaded. */
    private fun signedInUser(watchlist: (stubserver.State.Watchlist) -> Unit = {}): stubserver.State.User {
        val email = "quotes${++users}.${System.nanoTime()}@quotes.test"
        val user = TestApp.server.state.addUser(email, PASSWORD)
        val account = TradeService.of(TestApp.server).openAccount(user.userId, 0, 10_000.0, 100, "Standard", 1)
        // What the user keeps on the server from earlier sessions.
        watchlist(TestApp.server.state.watchlist("user:${user.userId}"))
        TestApp.signIn(email, PASSWORD)
        waitFor("the trade account is loaded") { TradeAccountHelper.loadLastAccount()?.platformAccountCode == account.code }
        return user
    }

    @Test
    fun theWatchlistShowsTheUsersGroupsAndEachGroupsSymbols() {
        val home = TestApp.startHome()
        var metals: stubserver.State.Group? = null
        signedInUser { watchlist ->
            metals = watchlist.create("Metals").also {
                watchlist.add(it.id, "2001")
                watchlist.add(it.id, "2002")
            }
            watchlist.add(0, "1001")
        }
        val metalsId = metals!!.id
        // The quotes tab, its watchlist page.
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        val main = fragments(home).filterIsInstance<MarketMainFragment>().first()
        main.requireView().findViewById<ViewPager2>(R.id.vp_dealer).currentItem = 0
        TestApp.idle(1)
        val page = fragments(home).filterIsInstance<WatchlistMainFragment>().first()
        val groupTabs = page.requireView().findViewById<TabLayout>(R.id.tab_group)
        waitFor("the user's groups") { groupTabs.tabCount == 3 }
        val names = (0 until groupTabs.tabCount).map { (groupTabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() }
        assertEquals("Metals", names[1])
        groupTabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        val metalsPage = fragments(home).filterIsInstance<WatchlistFragment>().first { it.watchlistGroup?.groupId == metalsId }
        waitFor("the metals list") { metalsPage.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("2001", "2002") }
        val all = fragments(home).filterIsInstance<WatchlistFragment>().first { it.watchlistGroup?.groupId == 0L }
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.map { it.symbolId }.toSet() == setOf("2001", "2002", "1001") }
    }

    /** The home screen on the quotes tab's watchlist page, for a signed-in user. */
    private fun watchlistPage(home: HomeActivity): WatchlistMainFragment {
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        TestApp.idle(1)
        val main = fragments(home).filterIsInstance<MarketMainFragment>().first()
        main.requireView().findViewById<ViewPager2>(R.id.vp_dealer).currentItem = 0
        TestApp.idle(1)
        return fragments(home).filterIsInstance<WatchlistMainFragment>().first()
    }

    private fun groupPage(home: HomeActivity, groupId: Long): WatchlistFragment {
        waitFor("the page of group $groupId") { fragments(home).filterIsInstance<WatchlistFragment>().any { it.watchlistGroup?.groupId == groupId && it.binding != null } }
        return fragments(home).filterIsInstance<WatchlistFragment>().first { it.watchlistGroup?.groupId == groupId }
    }

    private fun latestDialogRoot(): View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun managingGroupsCreatesAGroupAndRefusesADuplicateName() {
        val home = TestApp.startHome()
        val user = signedInUser()
        val page = watchlistPage(home)
        val menu = page.requireParentFragment().requireView().findViewById<View>(R.id.iv_menu)
        assertEquals(View.VISIBLE, menu.visibility)
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        menu.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.watchlist.create.WatchlistGroupManageActivity::class.java.name, intent.component!!.className)
        val manage = Robolectric.buildActivity(ct4.module.market.watchlist.create.WatchlistGroupManageActivity::class.java, intent).setup().get()
        waitFor("the fixed groups") { manage.defaultAdapter.items.size == 2 }

        fun create(name: String) {
            manage.findViewById<View>(R.id.btn_add).performClick()
            TestApp.idle(1)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as ct4.lib.ui.dialog.BaseInputDialog
            dialog.binding.tvContent.setText(name)
            dialog.binding.tvConfirm.performClick()
            TestApp.idle(1)
        }
        create("Tech")
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        waitFor("the new group on the server") { watchlist.groups().any { it["groupName"] == "Tech" } }
        waitFor("the new group in the list") { manage.groupAdapter.items.any { it.groupName == "Tech" } }
        // A second group of the same name is refused on the device.
        create("Tech")
        TestApp.idle(1)
        assertEquals(1, watchlist.groups().count { it["groupName"] == "Tech" })
    }

    @Test
    fun searchingASymbolFromTheWatchlistAddsItToTheGroup() {
        val home = TestApp.startHome()
        val user = signedInUser()
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        watchlist.add(0, "1001")
        val all = groupPage(home, 0).also { watchlistPage(home) }
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("1001") }
        TestApp.idle(1)
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        all.requireView().findViewById<View>(R.id.tv_add_optional).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.search.symbol.SymbolSearchActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(ct4.module.market.search.symbol.SymbolSearchActivity::class.java, intent).setup().get()
        TestApp.idle(1)
        val field = search.findViewById<android.widget.EditText>(R.id.et_search)
        field.setText("gold")
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search results") { search.searchResultAdapter.items.isNotEmpty() }
        assertEquals(listOf("XAUUSD"), search.searchResultAdapter.items.map { it.symbol })
        TestApp.idle(1)
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        val row = rows(list).first { it.findViewById<View>(R.id.iv_select) != null }
        row.findViewById<View>(R.id.iv_select).performClick()
        waitFor("XAUUSD in the watchlist") { watchlist.symbols(0).contains("2001") }
        waitFor("the row marked watched") { search.searchResultAdapter.items.first().isSelected() }
    }

    @Test
    fun removingASymbolFromTheWatchlistByItsMenu() {
        val home = TestApp.startHome()
        val user = signedInUser()
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        watchlist.add(0, "1001")
        watchlist.add(0, "2001")
        watchlistPage(home)
        val all = groupPage(home, 0)
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.size == 2 }
        TestApp.idle(1)
        val row = rows(all.binding!!.dataListView.recycleView).first {
            it.findViewById<android.widget.TextView>(R.id.tv_code)?.text?.toString() == "XAUUSD"
        }
        row.performLongClick()
        TestApp.idle(1)
        latestDialogRoot().findViewById<View>(R.id.tv_watchlist).performClick()
        TestApp.idle(1)
        latestDialogRoot().findViewById<View>(R.id.bt_sure).performClick()
        waitFor("XAUUSD off the watchlist") { !watchlist.symbols(0).contains("2001") }
        assertEquals(listOf("1001"), watchlist.symbols(0))
        waitFor("the list reloaded") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("1001") }
    }

    @Test
    fun theQuoteStyleChosenInTheSettingsIsKeptAndRestylesTheList() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        forex.binding.ivSetting.performClick()
        TestApp.idle(1)
        latestDialogRoot().findViewById<View>(R.id.tv_style_focus).performClick()
        TestApp.idle(1)
        assertEquals(1, app.getSharedPreferences("SP_quote_field", android.content.Context.MODE_PRIVATE).getInt("quote_field_style", 0))
        assertEquals(1, forex.binding.dataListView.adapter.style)
    }

    @Test
    fun editingAGroupMovesASymbolToTheTopAndDoneSavesTheOrder() {
        val home = TestApp.startHome()
        val user = signedInUser { watchlist ->
            listOf("1001", "2001", "3001").forEach { watchlist.add(0, it) }
        }
        watchlistPage(home)
        val all = groupPage(home, 0)
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.size == 3 }
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        all.binding!!.ivEdit.performClick()
        TestApp.idle(1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.watchlist.edit.EditListActivity::class.java.name, intent.component!!.className)
        val edit = Robolectric.buildActivity(ct4.module.market.watchlist.edit.EditListActivity::class.java, intent).setup().get()
        waitFor("the symbols to edit") { edit.listAdapter.items.size == 3 }
        TestApp.idle(1)
        val row = rows(edit.findViewById(R.id.rv_list)).first {
            it.findViewById<android.widget.TextView>(R.id.tv_code).text.toString() == "US30"
        }
        row.findViewById<View>(R.id.iv_top).performClick()
        TestApp.idle(1)
        edit.findViewById<View>(R.id.tv_finish).performClick()
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        waitFor("the new order on the server") { watchlist.symbols(0) == listOf("3001", "1001", "2001") }
        waitFor("the edit screen closes") { edit.isFinishing }
        waitFor("the watchlist in the new order") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("3001", "1001", "2001") }
    }

    @Test
    fun ticksForOtherAppVersionsAreDropped() {
        val state = TestApp.server.state
        val versions = state.tickVersions
        try {
            // The feed's lines say which app versions they are for; this app is not among them.
            state.tickVersions = "0.0.1-0.0.2"
            val home = quotesTab()
            val forex = plateList(home, "1")
            waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
            closeAd(home)
            val eur = forex.binding.dataListView.adapter.items.first { it.symbolId == "1001" }
            val time = eur.time
            val ticks = ArrayList<Any>()
            com.jeremyliao.liveeventbus.LiveEventBus.get<Any>("PUSH_MARKET").observeForever { ticks.add(it) }
            val end = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < end) { TestApp.idle(); Thread.sleep(50) }
            assertTrue(ticks.isEmpty())
            assertEquals(time, eur.time)
            // Lines for this version move the row on the same connection.
            state.tickVersions = versions
            waitFor("a tick for this version", 10) { eur.time != time }
        } finally {
            state.tickVersions = versions
        }
    }

    @Test
    fun theHoldingsGroupListsTheAccountsOpenPositions() {
        val home = TestApp.startHome()
        val trade = TradeService.of(TestApp.server)
        val user = signedInUser()
        // A position the user opened earlier in the account.
        val account = trade.accounts.values.first { it.userId == user.userId }
        val position = TradeService.Order().apply {
            id = 9_000_000L + users
            this.account = account.code
            symbolId = "2001"
            type = 0
            lots = 0.5
            status = TradeService.OPEN
            time = System.currentTimeMillis()
            openTime = time
            openPrice = trade.ask("2001")
        }
        trade.orders[position.id] = position
        TestApp.server.state.holdings.computeIfAbsent("user:${user.userId}") { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("2001")

        val page = watchlistPage(home)
        val groupTabs = page.requireView().findViewById<TabLayout>(R.id.tab_group)
        waitFor("the groups") { groupTabs.tabCount == 2 }
        groupTabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        val positions = fragments(home).filterIsInstance<ct4.module.market.watchlist.holding.order.HoldingOrderListFragment>().first()
        waitFor("the open position") { positions.adapter.items.isNotEmpty() }
        assertEquals(listOf("2001"), positions.adapter.items.map { it.symbolId })
    }

    @Test
    fun aWatchlistWithNothingInItShowsTheRecommendedSymbolsWithoutTheEditButton() {
        val home = TestApp.startHome()
        watchlistPage(home)
        val all = groupPage(home, 0)
        val recommended = symbols.filter { it.has("recommend") && it["recommend"].asBoolean }.map { it["symbolId"].asString }
        waitFor("the recommended symbols") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == recommended }
        assertEquals(View.GONE, all.binding!!.ivEdit.visibility)
    }
}
