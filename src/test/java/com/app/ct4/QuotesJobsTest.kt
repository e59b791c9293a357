/*
 * Drives the app's quotes tab end to end under Robolectric, with the app talking to the in-process
 * server that TestApp holds. Each test starts the home activity and moves through it by selecting
 * tabs and clicking views. It then polls with waitFor until adapters, preferences or the server's
 * own state match what the test seeded or read from TestApp.server.state. Before each test the
 * user session and saved trade account are cleared, and TestApp.endProcess runs after each test.
 * Signing in (signedInUser) comes after TestApp.startHome. The started-activity queue is drained
 * before a click that should open an activity, so the next intent read is that click's.
 */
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

    /**
     * Class-wide state: the server is touched once before the first test, and the sign-up counter
     * is shared by every test in the class.
     */
    companion object {
        /**
         * The same password both creates the user on the server and is typed through the login
         * screen, so the two always match.
         */
        const val PASSWORD = "Quote1234!"
        /**
         * Incremented by each signedInUser call; the holdings test also adds it to its order id,
         * so each test's position id differs from earlier ones.
         */
        private var users = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only reads TestApp.server, so whatever its first access sets up happens once, before
            // any test runs; the value itself is discarded.
            TestApp.server
        }
    }

    /**
     * A getter, so each access returns the application of the test now running rather than one
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt from the server's "symbols" list on every access, so expected ids come from the
     * server's current catalogue and keep its order.
     */
    private val symbols get() = TestApp.server.state.list("symbols").map { it.asJsonObject }

    @Before
    fun freshSession() {
        // The session objects outlive an app of an earlier test in the same sandbox.
        UserSession.cachedUser = null
        // Clearing the saved account means signedInUser's wait can only be met by the account that
        // test opens, and the chart test sees a user without an account.
        TradeAccountHelper.saveAccount(null)
    }

    /**
     * Runs after every test, including failed ones.
     */
    @org.junit.After
    fun endProcess() = TestApp.endProcess()

    /**
     * TestApp.waitFor returns false on timeout; check turns that into an IllegalStateException
     * naming what was awaited, e.g. "timed out: the forex list", after a default of 15 seconds.
     */
    private fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) =
        check(TestApp.waitFor(seconds, condition)) { "timed out: $what" }

    /**
     * Collects every fragment of the activity, at any depth, in depth-first order with each parent
     * before its children. The plate and watchlist pages are child fragments that
     * supportFragmentManager alone does not list.
     */
    private fun fragments(activity: FragmentActivity): List<Fragment> {
        val out = ArrayList<Fragment>()
        // Example: a MarketMainFragment holding a MarketFragment that holds a SymbolListFragment
        // yields [MarketMainFragment, MarketFragment, SymbolListFragment]. Lookups with first()
        // therefore take the earliest match in this order.
        fun walk(f: Fragment) { out.add(f); f.childFragmentManager.fragments.forEach { walk(it) } }
        // Walks from each top-level fragment; fragments that are added but not resumed are
        // included too.
        activity.supportFragmentManager.fragments.forEach { walk(it) }
        return out
    }

    /** The home screen with its quotes tab selected. */
    private fun quotesTab(): HomeActivity {
        // startHome brings up HomeActivity; the bottom navigation is read from it next.
        val home = TestApp.startHome()
        // Position 1 of the bottom navigation is the tab whose selection the next assertion proves
        // shows MarketMainFragment.
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        // Lets the fragment transaction the selection posted run on the main looper before the
        // tree is walked.
        TestApp.idle(1)
        // Fails early if the quotes page exists but never resumed, instead of letting a later
        // lookup time out.
        assertTrue(fragments(home).any { it is MarketMainFragment && it.isResumed })
        return home
    }

    /** Closes the market page's banner ad by its close button, as a user makes room for the list. */
    private fun closeAd(home: HomeActivity) {
        // The first MarketFragment in tree order hosts both the banner and the plate tabs.
        val market = fragments(home).filterIsInstance<ct4.module.market.market.MarketFragment>().first()
        val ad = market.requireView().findViewById<android.view.ViewGroup>(R.id.view_ad)
        // The banner turns visible only once it has loaded, so clicking its close view before then
        // would act on a hidden layout.
        waitFor("the banner ad") { ad.visibility == View.VISIBLE }
        // Child index 1 of the banner layout is taken to be its close control. If that child order
        // changes, the click hits another view and the GONE assertion below fails.
        ad.getChildAt(1).performClick()
        TestApp.idle(1)
        // GONE rather than INVISIBLE: the banner no longer takes space in the layout.
        assertEquals(View.GONE, ad.visibility)
    }

    /** The market page's list of the plate with this category id. */
    private fun plateList(home: HomeActivity, categoryId: String): SymbolListFragment =
        fragments(home).filterIsInstance<SymbolListFragment>().first { it.categoryId == categoryId }

    /**
     * Keeps the server's order, so comparing with assertEquals against an adapter's ids checks the
     * app's ordering as well as its membership.
     */
    private fun idsInCategory(vararg categories: String) =
        symbols.filter { it["categoryId"].asString in categories }.map { it["symbolId"].asString }

    /**
     * Only the rows currently laid out as children of the RecyclerView, in layout order; adapter
     * items scrolled off screen are not included.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun aPlateListsTheSymbolsOfItsCategoryAndTheirPricesFollowTheTicks() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        // The adapter fills only after the list's request to the server returns, so reading items
        // earlier would see an empty list.
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        // The banner is closed before the rows are read.
        closeAd(home)
        val items = forex.binding.dataListView.adapter.items
        // The plate with category id "1" must list exactly the server's category-1 symbols, in the
        // server's order.
        assertEquals(idsInCategory("1"), items.map { it.symbolId })
        // The rows show each symbol with its ask, bid and spread columns.
        TestApp.idle(1)
        // Read after the idle above, so the RecyclerView has laid out its rows.
        val shown = rows(forex.binding.dataListView.recycleView)
        assertTrue(shown.isNotEmpty())
        val first = shown.first()
        // The top row's code is EURUSD, so the first category-1 symbol on the server is the one
        // shown first.
        assertEquals("EURUSD", first.findViewById<android.widget.TextView>(R.id.tv_code).text.toString())

        // The visible rows are subscribed on the quote socket; its ticks move the rows' prices.
        val eur = items.first { it.symbolId == "1001" }
        // The bean held by the adapter is the same object the ticks update, so watching its time
        // works only if ticks change this instance in place.
        val before = eur.time
        // Ten seconds is allowed for the quote socket to subscribe the visible rows and for a tick
        // to arrive.
        waitFor("a tick of EURUSD", 10) { eur.time != before }
        // Time must move forward, not merely change, which a stale or replayed quote would not
        // satisfy.
        assertTrue(eur.time > before)
    }

    @Test
    fun choosingAnotherPlateTabListsThatCategory() {
        val home = quotesTab()
        val tabs = fragments(home).filterIsInstance<ct4.module.market.market.MarketFragment>().first()
            .requireView().findViewById<MarketTabLayout>(R.id.tab_title)
        // The tab layout fills once the plates arrive, and must end up with exactly one tab per
        // plate the server lists.
        waitFor("the plates") { tabs.tabCount == TestApp.server.state.list("plates").size() }
        // Tab position 1 selects the second plate.
        tabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        // The ViewPager2 is looked up in the tab layout's parent, so the two views must stay
        // siblings in the layout.
        val pager = (tabs.parent as View).findViewById<ViewPager2>(R.id.viewpager2)
        // The pager follows the tab selection to the same page index.
        assertEquals(1, pager.currentItem)
        val commodities = plateList(home, "2")
        // The new page's list loads only after it is created, so the wait comes before any
        // comparison.
        waitFor("the commodities list") { commodities.binding.dataListView.adapter.items.isNotEmpty() }
        // Category "2" on the second plate must match the server's category-2 symbols in order.
        assertEquals(idsInCategory("2"), commodities.binding.dataListView.adapter.items.map { it.symbolId })

        // The stocks plate lists its first category; a tap on its tab offers the others.
        tabs.getTabAt(4)!!.select()
        // Position 4 is the plate whose list is looked up by category id "51" next.
        TestApp.idle(1)
        val stocks = plateList(home, "51")
        // Compares the whole id list rather than waiting for it to be non-empty, so a load of
        // another category cannot pass.
        waitFor("the US stocks list") { stocks.binding.dataListView.adapter.items.map { it.symbolId } == idsInCategory("51") }
        // A click on the tab that is already selected opens the category chooser dialog, rather
        // than changing page.
        tabs.getTabAt(4)!!.view.performClick()
        TestApp.idle(1)
        // The chooser is the most recently shown dialog; its RecyclerView holds one row per
        // category of this plate.
        val choices = latestDialogRoot().findViewById<RecyclerView>(R.id.rv_list)
        // Row index 1 is the second category; the next wait expects it to switch the same fragment
        // to category "52".
        rows(choices)[1].performClick()
        TestApp.idle(1)
        // The same SymbolListFragment instance reloads with category 52; no new page is created.
        waitFor("the HK stocks list") { stocks.binding.dataListView.adapter.items.map { it.symbolId } == idsInCategory("52") }
        // The tab's custom view takes the chosen category's name; its first TextView holds the
        // label.
        assertEquals("HK Stocks", TestApp.find(tabs.getTabAt(4)!!.customView!!, android.widget.TextView::class.java).first().text.toString())
    }

    @Test
    fun tappingAQuoteOpensItsChart() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        closeAd(home)
        // Drains intents left by earlier steps, so the next nextStartedActivity is the one this
        // click starts.
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // Clicking the first forex row should start the chart screen for that symbol, whose id the
        // fragment check below expects to be "1001".
        rows(forex.binding.dataListView.recycleView).first().performClick()
        // Robolectric records the start but does not launch the activity; the intent is read back
        // here.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(H5ChartActivity::class.java.name, intent.component!!.className)
        // The chart screen is built from the recorded intent, so it gets exactly the extras the
        // row click put there.
        val chart = Robolectric.buildActivity(H5ChartActivity::class.java, intent).setup().get()
        TestApp.idle(1)
        // The chart fragment is found by the tag "h5_chart"; the cast fails if another fragment
        // holds that tag.
        val fragment = chart.supportFragmentManager.findFragmentByTag("h5_chart") as H5ChartFragment
        assertEquals("1001", fragment.stockData!!.symbolId)
        // The page comes from the environment's H5 host.
        val web = TestApp.find(chart.window.decorView, android.webkit.WebView::class.java).first()
        // trimEnd('/') lets the base URL with or without a trailing slash give a single slash
        // before "h5/chart/".
        assertTrue(shadowOf(web).lastLoadedUrl!!.startsWith(TestApp.server.baseUrl().trimEnd('/') + "/h5/chart/"))
        // Besides the URL's prefix, the page is fetched over HTTP to prove the server answers it.
        assertServed(shadowOf(web).lastLoadedUrl!!)

        // The page's "details" asks the app (window.CT4Chart.openDetails()) for the symbol's detail page.
        val bridge = shadowOf(web).getJavascriptInterface(ct4.lib.ui.chart_h5.JsInterface.NAME) as ct4.lib.ui.chart_h5.JsInterface
        // Without a trade account, the page's "add account" (h_2), "orders" (i_2) and "trade" (TaskRunnable 8)
        // offer the ways to add one.
        for (ask in listOf(bridge::addAccount, bridge::orderList, bridge::onMockTrade)) {
            // Each reference is bound to the bridge, so calling it acts as the web page calling
            // that method through JavaScript.
            ask()
            // Runs the main looper until idle, since the bridge hands its work to the UI thread
            // before the dialog shows.
            TestApp.idle()
            val offer = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            // With no trade account (cleared in freshSession), each of the three asks must show
            // the add-account dialog.
            assertTrue(offer is ct4.lib.ui.dialog.AddWayDialog && offer.isShowing)
            // Dismissed so the next iteration's latest dialog is the one that iteration opens.
            offer.dismiss()
        }
        bridge.openDetails()
        TestApp.idle()
        // openDetails starts the detail screen, read from the queue like the chart was.
        val detailIntent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.detail_h5.H5MarketDetailsActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ct4.module.market.detail_h5.H5MarketDetailsActivity::class.java, detailIntent).setup().get()
        TestApp.idle(1)
        // The symbol travels from the chart's fragment to the detail screen, so it is still 1001.
        assertEquals("1001", detail.stockData!!.symbolId)
        assertTrue(shadowOf(detail.webView!!).lastLoadedUrl!!.contains("/h5/details/"))
        // The detail page's URL is also fetched, and must answer with HTML that calls the bridge.
        assertServed(shadowOf(detail.webView!!).lastLoadedUrl!!)
    }

    /** The page at [url] answers with HTML that hands its calls to the app's bridge. */
    private fun assertServed(url: String) {
        // A real HTTP request from the test thread to the server that TestApp runs.
        val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        assertEquals(200, connection.responseCode)
        // startsWith allows a charset suffix such as "text/html; charset=utf-8".
        assertTrue(connection.contentType.startsWith("text/html"))
        // The body must call the bridge object, whose prefix "CT4Chart." the page uses.
        assertTrue(connection.inputStream.reader().readText().contains("CT4Chart."))
    }

    @Test
    fun aChartOpenedBySymbolIdTakesTheServersSnapshot() {
        // The home screen is started first so the app is set up before the chart screen is built
        // on its own.
        TestApp.startHome()
        // Only a symbol id is passed, no bean, so the chart must fetch the symbol's data from the
        // server.
        val intent = android.content.Intent(app, H5ChartActivity::class.java).putExtra("symbol_id", "2001")
        val chart = Robolectric.buildActivity(H5ChartActivity::class.java, intent).setup().get()
        val fragment = chart.supportFragmentManager.findFragmentByTag("h5_chart") as H5ChartFragment
        // stockData stays null until the server's snapshot arrives.
        waitFor("the snapshot of 2001") { fragment.stockData != null }
        assertEquals("XAUUSD", fragment.stockData!!.symbol)
        // askPrice is nullable and bidPrice is not; the quote must have a positive spread, ask
        // above bid.
        assertTrue(fragment.stockData!!.askPrice!! > fragment.stockData!!.bidPrice)
    }

    /** A new user with one trade account, signed in through the login screen, the account loaded. */
    private fun signedInUser(watchlist: (stubserver.State.Watchlist) -> Unit = {}): stubserver.State.User {
        // The counter plus System.nanoTime keeps each email distinct, also across runs against a
        // server that keeps its users.
        val email = "quotes${++users}.${System.nanoTime()}@quotes.test"
        val user = TestApp.server.state.addUser(email, PASSWORD)
        // Opens one trade account for the new user on the server; its code is what the wait below
        // matches.
        val account = TradeService.of(TestApp.server).openAccount(user.userId, 0, 10_000.0, 100, "Standard", 1)
        // What the user keeps on the server from earlier sessions.
        watchlist(TestApp.server.state.watchlist("user:${user.userId}"))
        // Signs in through the login screen, as a user would; the seeded watchlist is already on
        // the server, so the app loads it at sign-in.
        TestApp.signIn(email, PASSWORD)
        // The saved account's code equals the one just opened only once the app has loaded it,
        // which marks sign-in as finished.
        waitFor("the trade account is loaded") { TradeAccountHelper.loadLastAccount()?.platformAccountCode == account.code }
        // The server's user record is returned so tests can reach that user's watchlist by "user:"
        // plus userId.
        return user
    }

    @Test
    fun theWatchlistShowsTheUsersGroupsAndEachGroupsSymbols() {
        // Started before sign-in, as signedInUser expects the app already running.
        val home = TestApp.startHome()
        // Captured from inside the seeding lambda, which runs before signedInUser returns.
        var metals: stubserver.State.Group? = null
        signedInUser { watchlist ->
            metals = watchlist.create("Metals").also {
                // The symbols are added to the group while the server's watchlist is seeded,
                // before the app ever loads it.
                watchlist.add(it.id, "2001")
                watchlist.add(it.id, "2002")
            }
            // Group id 0 is the list the test later finds with groupId 0L and names "all".
            watchlist.add(0, "1001")
        }
        // Read once the lambda has run; the !! fails if the seeding lambda was never called.
        val metalsId = metals!!.id
        // The quotes tab, its watchlist page.
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        val main = fragments(home).filterIsInstance<MarketMainFragment>().first()
        // Page 0 of vp_dealer is the watchlist page looked up next.
        main.requireView().findViewById<ViewPager2>(R.id.vp_dealer).currentItem = 0
        TestApp.idle(1)
        val page = fragments(home).filterIsInstance<WatchlistMainFragment>().first()
        val groupTabs = page.requireView().findViewById<TabLayout>(R.id.tab_group)
        // Three tabs: the two fixed groups plus the one custom group, 2 + 1 = 3; the later tests
        // expect 4 with two custom groups and 2 with none.
        waitFor("the user's groups") { groupTabs.tabCount == 3 }
        // Each group tab's custom view is a TextView; the cast fails otherwise.
        val names = (0 until groupTabs.tabCount).map { (groupTabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() }
        // Custom groups follow the first fixed tab, so "Metals" is at index 1.
        assertEquals("Metals", names[1])
        groupTabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        // Group pages are matched by group id, since the pager may hold several WatchlistFragments
        // at once.
        val metalsPage = fragments(home).filterIsInstance<WatchlistFragment>().first { it.watchlistGroup?.groupId == metalsId }
        // The group shows its symbols in the order they were added on the server.
        waitFor("the metals list") { metalsPage.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("2001", "2002") }
        val all = fragments(home).filterIsInstance<WatchlistFragment>().first { it.watchlistGroup?.groupId == 0L }
        // Compared as sets because only membership is asserted: "all" shows 1001 plus both symbols
        // added only to Metals.
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.map { it.symbolId }.toSet() == setOf("2001", "2002", "1001") }
    }

    /** The home screen on the quotes tab's watchlist page, for a signed-in user. */
    private fun watchlistPage(home: HomeActivity): WatchlistMainFragment {
        // Selects the quotes tab in the bottom navigation.
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        TestApp.idle(1)
        val main = fragments(home).filterIsInstance<MarketMainFragment>().first()
        // Setting currentItem switches the quotes page's pager to its watchlist page.
        main.requireView().findViewById<ViewPager2>(R.id.vp_dealer).currentItem = 0
        // Lets the pager create the watchlist page before the tree is walked.
        TestApp.idle(1)
        return fragments(home).filterIsInstance<WatchlistMainFragment>().first()
    }

    private fun groupPage(home: HomeActivity, groupId: Long): WatchlistFragment {
        // Pages are created on demand, so this waits for the group's fragment to exist and have a
        // binding, which is non-null only once its view is created.
        waitFor("the page of group $groupId") { fragments(home).filterIsInstance<WatchlistFragment>().any { it.watchlistGroup?.groupId == groupId && it.binding != null } }
        // The same match as the wait, taken once it holds.
        return fragments(home).filterIsInstance<WatchlistFragment>().first { it.watchlistGroup?.groupId == groupId }
    }

    /**
     * The decor view of the newest dialog, so findViewById reaches views in its content.
     */
    private fun latestDialogRoot(): View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun managingGroupsCreatesAGroupRefusesADuplicateNameAndKeepsTheDraggedOrder() {
        val home = TestApp.startHome()
        // Two custom groups are seeded, so the drag below has "Energy" to pass.
        val user = signedInUser { it.create("Metals"); it.create("Energy") }
        val page = watchlistPage(home)
        // The menu icon belongs to the parent fragment's view, not the watchlist page's own.
        val menu = page.requireParentFragment().requireView().findViewById<View>(R.id.iv_menu)
        assertEquals(View.VISIBLE, menu.visibility)
        // Drains earlier intents so the next read is the menu's.
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        menu.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.watchlist.create.WatchlistGroupManageActivity::class.java.name, intent.component!!.className)
        val manage = Robolectric.buildActivity(ct4.module.market.watchlist.create.WatchlistGroupManageActivity::class.java, intent).setup().get()
        // The fixed groups are listed apart from the custom ones, in defaultAdapter; the wait
        // needs both of them.
        waitFor("the fixed groups") { manage.defaultAdapter.items.size == 2 }

        fun create(name: String) {
            // Taps come at least half a second apart, as the app's single-click guard wants.
            TestApp.pass(600)
            // btn_add opens the input dialog for a new group name.
            manage.findViewById<View>(R.id.btn_add).performClick()
            TestApp.idle(1)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as ct4.lib.ui.dialog.BaseInputDialog
            // The name is set on the dialog's input view before confirming.
            dialog.binding.tvContent.setText(name)
            dialog.binding.tvConfirm.performClick()
            TestApp.idle(1)
        }
        // The first "Tech" is new, so it reaches the server and then the custom list.
        create("Tech")
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        waitFor("the new group on the server") { watchlist.groups().any { it["groupName"] == "Tech" } }
        waitFor("the new group in the list") { manage.groupAdapter.items.any { it.groupName == "Tech" } }
        // A second group of the same name is refused on the device.
        create("Tech")
        // Gives a refused create the same time to do anything before the server is checked.
        TestApp.idle(1)
        // Still exactly one "Tech" on the server: the duplicate never left the device.
        assertEquals(1, watchlist.groups().count { it["groupName"] == "Tech" })

        // "Tech" is held by its handle and drawn above "Energy"; the order reaches the server at the drop.
        val list = manage.findViewById<RecyclerView>(R.id.rv_group)
        // Lets the list lay out the new row before its position is read.
        TestApp.idle(1)
        // The new group is appended, so it is the last row of the custom list.
        val tech = rows(list).last()
        // x is the row's horizontal centre; tech.top is relative to the list, so y is the row's
        // centre in the list's coordinates.
        val x = tech.width / 2f
        // Example: a row with top 120 and height 60 gives y = 150, and the move below targets 150
        // - 72 = 78.
        val y = tech.top + tech.height / 2f
        // The down goes to the list itself, so the drag that the long click starts has a touch to
        // follow.
        touch(list, android.view.MotionEvent.ACTION_DOWN, x, y)
        tech.findViewById<View>(R.id.iv_sort).performLongClick()
        // Within the list's bounds, so the list does not scroll while the row is held; moved again
        // while the list has not made room (it skips a move while a layout is pending).
        val names = { manage.groupAdapter.items.map { it.groupName } }
        // Sends the same move on every poll until the adapter shows "Tech" above "Energy".
        waitFor("the row held above Energy") {
            // The target is 1.2 row heights above the held row's centre.
            touch(list, android.view.MotionEvent.ACTION_MOVE, x, y - tech.height * 1.2f)
            names().indexOf("Tech") < names().indexOf("Energy")
        }
        // Keeps only these three names, in the server's order, so other groups the server lists do
        // not affect the comparison.
        val own = { watchlist.groups().map { it["groupName"] }.filter { it == "Metals" || it == "Energy" || it == "Tech" } }
        // While the row is held the server still has the old order, so reordering alone sends
        // nothing.
        assertEquals(listOf("Metals", "Energy", "Tech"), own())
        // The release ends the drag at the same point as the last move.
        touch(list, android.view.MotionEvent.ACTION_UP, x, y - tech.height * 1.2f)
        // After the drop the server holds the new order.
        waitFor("the dragged order on the server") { own() == listOf("Metals", "Tech", "Energy") }
        // The list on screen agrees with the server.
        assertEquals(listOf("Metals", "Tech", "Energy"), manage.groupAdapter.items.map { it.groupName })

        // A custom group, then the fixed holdings group, is hidden: the screen opened again keeps both hidden.
        fun switchOf(rows: RecyclerView, position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.sc_visible)
        // Hides the custom group "Energy" by its visibility switch.
        switchOf(list, manage.groupAdapter.items.indexOfFirst { it.groupName == "Energy" }).performClick()
        TestApp.idle(1)
        // The fixed groups are in rv_default; group id 1 is the one hidden here.
        switchOf(manage.findViewById(R.id.rv_default), manage.defaultAdapter.items.indexOfFirst { it.groupId == 1L }).performClick()
        TestApp.idle(1)
        // A fresh instance from the same intent reads the groups again, so the hidden state must
        // have been kept.
        val again = Robolectric.buildActivity(ct4.module.market.watchlist.create.WatchlistGroupManageActivity::class.java, intent).setup().get()
        // Waits until both lists are filled: the two fixed groups and the three custom ones.
        waitFor("the groups again") { again.defaultAdapter.items.size == 2 && again.groupAdapter.items.size == 3 }
        // Both switched-off groups come back hidden.
        assertEquals(listOf(false, false), listOf(again.groupAdapter.items.first { it.groupName == "Energy" }.visible, again.defaultAdapter.items.first { it.groupId == 1L }.visible))
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are both the current uptime; the list gets no history of
        // earlier events.
        val now = android.os.SystemClock.uptimeMillis()
        // The coordinates are in the target view's own space, and meta state 0 means no modifier
        // keys.
        val event = android.view.MotionEvent.obtain(now, now, action, x, y, 0)
        // Dispatched straight to the list, bypassing the window.
        view.dispatchTouchEvent(event)
        // Recycled because obtain hands out pooled events. After this, the main looper is advanced
        // by 20 ms.
        event.recycle()
        // A frame's time, so a layout the touch asked for runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    @Test
    fun searchingASymbolFromTheWatchlistAddsItToTheGroup() {
        val home = TestApp.startHome()
        val user = signedInUser()
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        // Added on the server after sign-in; the "all" list below must show it.
        watchlist.add(0, "1001")
        val all = groupPage(home, 0).also { watchlistPage(home) }
        // Exactly ["1001"] proves the list loaded from the server after the addition.
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("1001") }
        TestApp.idle(1)
        // Drains earlier intents so the add button's intent is the next one read.
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // tv_add_optional on the group's page opens the symbol search.
        all.requireView().findViewById<View>(R.id.tv_add_optional).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.search.symbol.SymbolSearchActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(ct4.module.market.search.symbol.SymbolSearchActivity::class.java, intent).setup().get()
        TestApp.idle(1)
        val field = search.findViewById<android.widget.EditText>(R.id.et_search)
        field.setText("gold")
        // Calls the editor action directly, as the keyboard's search key would.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search results") { search.searchResultAdapter.items.isNotEmpty() }
        // The query "gold" must match XAUUSD and nothing else.
        assertEquals(listOf("XAUUSD"), search.searchResultAdapter.items.map { it.symbol })
        TestApp.idle(1)
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        // Takes the first laid-out row with a select icon; rows without one are skipped.
        val row = rows(list).first { it.findViewById<View>(R.id.iv_select) != null }
        row.findViewById<View>(R.id.iv_select).performClick()
        // XAUUSD's id 2001 lands in group 0 on the server.
        waitFor("XAUUSD in the watchlist") { watchlist.symbols(0).contains("2001") }
        // The result row's own state flips to watched once the server accepts it.
        waitFor("the row marked watched") { search.searchResultAdapter.items.first().isSelected() }
    }

    @Test
    fun removingASymbolFromTheWatchlistByItsMenu() {
        val home = TestApp.startHome()
        var metals = 0L
        // Metals holds 2002 only; 1001 and 2001 go to group 0 below.
        val user = signedInUser { watchlist -> metals = watchlist.create("Metals").id.also { watchlist.add(it, "2002") } }
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        watchlist.add(0, "1001")
        watchlist.add(0, "2001")
        val page = watchlistPage(home)
        val all = groupPage(home, 0)
        // Three items: 2002 from Metals plus 1001 and 2001.
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.size == 3 }
        TestApp.idle(1)
        // Found by its code, since the test does not rely on XAUUSD's row position.
        val row = rows(all.binding!!.dataListView.recycleView).first {
            it.findViewById<android.widget.TextView>(R.id.tv_code)?.text?.toString() == "XAUUSD"
        }
        // A long press opens the row's menu; tv_watchlist inside it leads to the remove
        // confirmation.
        row.performLongClick()
        TestApp.idle(1)
        latestDialogRoot().findViewById<View>(R.id.tv_watchlist).performClick()
        TestApp.idle(1)
        // bt_sure confirms the removal on the server.
        latestDialogRoot().findViewById<View>(R.id.bt_sure).performClick()
        waitFor("XAUUSD off the watchlist") { !watchlist.symbols(0).contains("2001") }
        // The others stay, in this order: 2002 then 1001.
        assertEquals(listOf("2002", "1001"), watchlist.symbols(0))
        // The list reloads to match the server.
        waitFor("the list reloaded") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("2002", "1001") }

        // From a group's own page, with "remove from every group" ticked, it leaves "All" too.
        val groupTabs = page.requireView().findViewById<TabLayout>(R.id.tab_group)
        (0 until groupTabs.tabCount).map { groupTabs.getTabAt(it)!! }.first { (it.customView as android.widget.TextView).text == "Metals" }.select()
        // Waits for the Metals page whose tab was just selected.
        val metalsPage = groupPage(home, metals)
        // One item: 2002, the only symbol left in Metals.
        waitFor("the metals list") { metalsPage.binding!!.dataListView.adapter.items.size == 1 }
        TestApp.idle(1)
        // Long-press on the only row, 2002.
        rows(metalsPage.binding!!.dataListView.recycleView).first().performLongClick()
        TestApp.idle(1)
        latestDialogRoot().findViewById<View>(R.id.tv_watchlist).performClick()
        TestApp.idle(1)
        // The box and "sure" each drop a tap within half a second of the app's last accepted one.
        views.ViewUtils2.lastClickTime = 0
        // Ticks the box to remove the symbol from every group.
        latestDialogRoot().findViewById<View>(R.id.iv_selected_all).performClick()
        // Reset again, since the box's own tap set a new last-click time.
        views.ViewUtils2.lastClickTime = 0
        latestDialogRoot().findViewById<View>(R.id.bt_sure).performClick()
        // Metals ends empty.
        waitFor("XAGUSD off every group") { watchlist.symbols(metals).isEmpty() }
        // "all" loses 2002 too and keeps only 1001.
        assertEquals(listOf("1001"), watchlist.symbols(0))
    }

    @Test
    fun theQuoteStyleChosenInTheSettingsIsKeptAndRestylesTheList() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        // The setting icon opens the list's options dialog.
        forex.binding.ivSetting.performClick()
        TestApp.idle(1)
        // Picks the focus style from that dialog.
        latestDialogRoot().findViewById<View>(R.id.tv_style_focus).performClick()
        TestApp.idle(1)
        // getInt defaults to 0 here, so reading 1 shows that the choice was stored.
        assertEquals(1, app.getSharedPreferences("SP_quote_field", android.content.Context.MODE_PRIVATE).getInt("quote_field_style", 0))
        // The open list's adapter switches style without being reopened.
        assertEquals(1, forex.binding.dataListView.adapter.style)

        // The same choice from the mine tab's settings (quote style, normal) restyles the open list.
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(home.indexOfTab(4))!!.select()
        // indexOfTab(4) turns tab 4 into its position in the bottom navigation.
        TestApp.idle(1)
        // Drains earlier intents so the settings click's intent is next.
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // Taps come at least half a second apart, as the app's single-click guard wants.
        TestApp.pass(600)
        // Opens the settings screen from the mine tab.
        fragments(home).filterIsInstance<app.module.mine.MineMainFragment>().first().viewBinding!!.settings.performClick()
        // Built from the intent that the settings click started.
        val settings = Robolectric.buildActivity(ct4.module.mine.setting.SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A second pause so the next tap is not dropped by the single-click guard.
        TestApp.pass(600)
        // Opens the quote style screen from settings.
        settings.binding.settingQuoteStyle.performClick()
        TestApp.idle(1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.style.SettingQuoteStyleActivity::class.java.name, intent.component!!.className)
        val style = Robolectric.buildActivity(ct4.module.market.style.SettingQuoteStyleActivity::class.java, intent).setup().get()
        // Choosing the normal style saves it and notifies open lists.
        style.binding.llNormal.performClick()
        TestApp.idle(1)
        // The default here is 1, so reading 0 shows the new value was stored.
        assertEquals(0, app.getSharedPreferences("SP_quote_field", android.content.Context.MODE_PRIVATE).getInt("quote_field_style", 1))
        // The forex list, though on a hidden tab, is restyled to 0.
        assertEquals(0, forex.binding.dataListView.adapter.style)
    }

    @Test
    fun theColumnsPickedForTheListsAreShownAndKept() {
        val home = quotesTab()
        val forex = plateList(home, "1")
        waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
        // The default columns, in this order, for a list nobody has configured.
        assertEquals(listOf(48, 47, 43), forex.binding.dataListView.adapter.quoteFields.map { it.id })
        forex.binding.ivSetting.performClick()
        TestApp.idle(1)
        // tv_columns opens the column picker.
        latestDialogRoot().findViewById<View>(R.id.tv_columns).performClick()
        TestApp.idle(1)
        // The picker lists the list's columns first, then the hidden ones; "last price" is shown too.
        val picker = latestDialogRoot()
        val fields = picker.findViewById<RecyclerView>(R.id.rv_content)
        // The row is found by its label read from the string resource, so the lookup follows the
        // app's locale.
        val last = rows(fields).first { it.findViewById<android.widget.TextView>(R.id.tv_name).text.toString() == ct4.common.R.string.market_quote_last_price.let { id -> app.getString(id) } }
        // iv_show adds this hidden column to the shown ones.
        last.findViewById<View>(R.id.iv_show).performClick()
        // The change applies when finish is tapped.
        picker.findViewById<View>(R.id.tv_finish).performClick()
        TestApp.idle(1)
        // The new column's id is appended after the existing ones.
        assertEquals(listOf(48, 47, 43, 6), forex.binding.dataListView.adapter.quoteFields.map { it.id })
        // A list opened later takes the kept columns.
        val tabs = fragments(home).filterIsInstance<ct4.module.market.market.MarketFragment>().first()
            .requireView().findViewById<MarketTabLayout>(R.id.tab_title)
        // Position 3 is the plate whose list has category id "3".
        tabs.getTabAt(3)!!.select()
        // Lets the new page be created before its fragment is looked up.
        TestApp.idle(1)
        val indices = plateList(home, "3")
        waitFor("the indices list") { indices.binding.dataListView.adapter.items.isNotEmpty() }
        // A list created after the change takes the same four ids, so the choice is shared by all
        // plates.
        assertEquals(listOf(48, 47, 43, 6), indices.binding.dataListView.adapter.quoteFields.map { it.id })
    }

    @Test
    fun editingAGroupMovesASymbolToTheTopAndDoneSavesTheOrder() {
        val home = TestApp.startHome()
        // Seeded in this order into group 0.
        val user = signedInUser { watchlist ->
            listOf("1001", "2001", "3001").forEach { watchlist.add(0, it) }
        }
        watchlistPage(home)
        val all = groupPage(home, 0)
        waitFor("the all list") { all.binding!!.dataListView.adapter.items.size == 3 }
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // ivEdit on the group's page opens the edit screen.
        all.binding!!.ivEdit.performClick()
        TestApp.idle(1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ct4.module.market.watchlist.edit.EditListActivity::class.java.name, intent.component!!.className)
        val edit = Robolectric.buildActivity(ct4.module.market.watchlist.edit.EditListActivity::class.java, intent).setup().get()
        // Waits for all three symbols to load.
        waitFor("the symbols to edit") { edit.listAdapter.items.size == 3 }
        TestApp.idle(1)
        // Found by its code; the order below puts 3001 first.
        val row = rows(edit.findViewById(R.id.rv_list)).first {
            it.findViewById<android.widget.TextView>(R.id.tv_code).text.toString() == "US30"
        }
        // iv_top moves the row to the top of the list.
        row.findViewById<View>(R.id.iv_top).performClick()
        TestApp.idle(1)
        // Tapping finish sends the new order to the server.
        edit.findViewById<View>(R.id.tv_finish).performClick()
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        // The moved symbol is first and the others keep their relative order: [1001, 2001, 3001]
        // becomes [3001, 1001, 2001].
        waitFor("the new order on the server") { watchlist.symbols(0) == listOf("3001", "1001", "2001") }
        // The edit screen finishes after saving.
        waitFor("the edit screen closes") { edit.isFinishing }
        // The watchlist page shows the saved order.
        waitFor("the watchlist in the new order") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == listOf("3001", "1001", "2001") }
    }

    @Test
    fun movingASymbolFromTheEditScreenPutsItInThePickedGroup() {
        val home = TestApp.startHome()
        var metals = 0L
        var tech = 0L
        // Metals holds 2001 and 2002, and Tech starts empty.
        val user = signedInUser { watchlist ->
            metals = watchlist.create("Metals").id.also { watchlist.add(it, "2001"); watchlist.add(it, "2002") }
            // Tech is created empty, so the move below is all it holds.
            tech = watchlist.create("Tech").id
        }
        val page = watchlistPage(home)
        val groupTabs = page.requireView().findViewById<TabLayout>(R.id.tab_group)
        // Four tabs: the two fixed groups plus Metals and Tech.
        waitFor("the user's groups") { groupTabs.tabCount == 4 }
        // Metals, the first custom group, is at position 1.
        groupTabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        val group = groupPage(home, metals)
        waitFor("the metals list") { group.binding!!.dataListView.adapter.items.size == 2 }
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // Opens the edit screen for Metals.
        group.binding!!.ivEdit.performClick()
        TestApp.idle(1)
        val edit = Robolectric.buildActivity(ct4.module.market.watchlist.edit.EditListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Both Metals symbols are listed.
        waitFor("the symbols to edit") { edit.listAdapter.items.size == 2 }
        TestApp.idle(1)
        // A plain click selects the row for the move.
        rows(edit.findViewById(R.id.rv_list)).first { it.findViewById<android.widget.TextView>(R.id.tv_code).text.toString() == "XAUUSD" }.performClick()
        // tv_move opens the group picker sheet.
        edit.findViewById<View>(R.id.tv_move).performClick()
        TestApp.idle(1)
        val sheet = latestDialogRoot()
        // Ticks Tech in the sheet; rows without a name view are skipped by the safe calls.
        rows(sheet.findViewById(R.id.rv_group)).first { it.findViewById<android.widget.TextView>(R.id.tv_group_name)?.text?.toString() == "Tech" }
            .findViewById<View>(R.id.checkbox).performClick()
        // Lets the tick take effect before confirming.
        TestApp.idle(1)
        // A pause so the confirm tap is not dropped by the click guard.
        TestApp.pass(600)
        // Confirms the move.
        sheet.findViewById<View>(R.id.btn_positive).performClick()
        TestApp.idle(1)
        // The first move tells what moving does; the user goes ahead.
        latestDialogRoot().findViewById<View>(ct4.lib.ui.R.id.tv_positive).performClick()
        // The server watchlist of this user.
        val watchlist = TestApp.server.state.watchlist("user:${user.userId}")
        // Tech holds 2001 on the server.
        waitFor("XAUUSD moved on the server") { watchlist.symbols(tech) == listOf("2001") }
        // Metals keeps only 2002, so the symbol was moved, not copied.
        assertEquals(listOf("2002"), watchlist.symbols(metals))
        // The edit list drops the moved symbol.
        waitFor("the edit list without it") { edit.listAdapter.items.map { it.symbolId } == listOf("2002") }
    }

    /** The screen the route opens (no screen of the app opens these native screens), started and shown. */
    private fun <T : android.app.Activity> openByRoute(key: String, type: Class<T>, extras: android.os.Bundle.() -> Unit): T {
        // Drains earlier intents so the route's intent is the next one read.
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // The extras lambda fills the route builder's bundle before navigate starts the screen.
        ct4.common.simpleRouter.RouteBuilder(key).apply { this.extras.extras() }.navigate()
        val intent = shadowOf(app).nextStartedActivity
        // The route key must resolve to the expected activity class.
        assertEquals(type.name, intent.component!!.className)
        // The screen is built from the route's intent, then the main looper runs once so its first
        // loads start.
        return Robolectric.buildActivity(type, intent).setup().get().also { TestApp.idle(1) }
    }

    @Test
    fun theNativeQuoteDetailShowsTheSymbolsPriceKLineOrderBookAndTicks() {
        TestApp.startHome()
        // This StockBean is passed to the detail screen as its symbol.
        val stock = ct4.common.entity.market.StockBean(4, "BTCUSD", "Bitcoin / US Dollar")
        val detail = openByRoute("MARKET_QUOTATION_DETAIL_ACTIVITY", ct4.module.market.quotationdetail.QuotationDetailActivity::class.java) {
            putParcelable("common_data_key", stock)
        }
        // The toolbar shows the symbol passed in the route.
        assertEquals("BTCUSD", detail.toolbarBinding.tvSymbol.text.toString())
        // The presenter holds the snapshot once the server answers.
        waitFor("the snapshot") { detail.presenter.snapshot != null }
        // The header's price is filled from that snapshot.
        assertTrue(detail.binding.includeHead.tvPrice.text.isNotEmpty())
        val quote = fragments(detail).filterIsInstance<app.module.market.quotationdetail.quotation.QuotationFragment>().first()
        // The K-line loads 100 bars.
        waitFor("the K-line") { quote.quotationPresenter.kLineBean?.klineArray?.size == 100 }
        val bars = quote.quotationPresenter.kLineBean!!.klineArray
        // Bar times are strictly rising.
        assertTrue(bars.zipWithNext().all { (a, b) -> a.time < b.time })
        // The order book shows five rows.
        waitFor("the order book") { quote.handicapAdapterLazy.value.items.size == 5 }
        waitFor("the ticks") { quote.transactionAdapterLazy.value.items.isNotEmpty() }
        val ticks = quote.transactionAdapterLazy.value.items.map { it.timestamp!! }
        // The ticks list is newest first.
        assertEquals(ticks.sortedDescending(), ticks)
    }

    @Test
    fun anIndexDetailListsItsConstituentsWithTheirQuotes() {
        TestApp.startHome()
        val detail = openByRoute("MARKET_QUOTATION_DETAIL_ACTIVITY", ct4.module.market.quotationdetail.QuotationDetailActivity::class.java) {
            putParcelable("common_data_key", ct4.common.entity.market.StockBean(3, "US30", "Dow Jones 30", 3))
        }
        val quote = fragments(detail).filterIsInstance<app.module.market.quotationdetail.quotation.QuotationFragment>().first()
        // The index lists two constituents.
        waitFor("the constituents") { quote.constituentsAdapter.items.size == 2 }
        // In this order: AAPL, then TSLA.
        assertEquals(listOf("AAPL", "TSLA"), quote.constituentsAdapter.items.map { it.symbol })
    }

    @Test
    fun theOlderDetailAndAConstituentsDetailShowTheSymbolsSnapshot() {
        TestApp.startHome()
        val stock = ct4.common.entity.market.StockBean(5, "AAPL", "Apple Inc.")
        // Both routes open a detail screen for the same AAPL bean.
        for ((key, type) in listOf(
            "MARKET_DETAILS_ACTIVITY" to ct4.module.market.details.MarketDetailsActivity::class.java,
            "MARKET_CONSTITUENT_DETAILS_ACTIVITY" to ct4.module.market.details.market.ConstituentDetailsActivity::class.java,
        )) {
            // Each route starts its own screen.
            val detail = openByRoute(key, type) { putParcelable("common_data_key", stock) }
            val info = detail.findViewById<RecyclerView>(R.id.rv_info)
            // The info list shows four entries once the snapshot arrives.
            waitFor("the snapshot on $key") { (info.adapter?.itemCount ?: 0) == 4 }
            // tv_symbol shows the symbol passed in.
            assertEquals("AAPL", detail.findViewById<android.widget.TextView>(R.id.tv_symbol).text.toString())
        }
        // The constituent's summary page leads on to its basic information.
        val constituent = openByRoute("MARKET_CONSTITUENT_DETAILS_ACTIVITY", ct4.module.market.details.market.ConstituentDetailsActivity::class.java) {
            // The same bean as in the loop above.
            putParcelable("common_data_key", stock)
        }
        // The second tab holds the summary page.
        constituent.findViewById<TabLayout>(R.id.ind_tab).getTabAt(1)!!.select()
        // Lets the summary page be created before it is looked up.
        TestApp.idle(1)
        // The summary fragment found in the constituent screen.
        val summary = fragments(constituent).filterIsInstance<ct4.module.market.details.market.summary.MarketSummaryFragment>().first()
        // Drains earlier intents so the next read is the iv_next tap's.
        while (shadowOf(app).nextStartedActivity != null) { /* a clean queue */ }
        // iv_next on the summary leads on to the basic information screen.
        summary.requireView().findViewById<View>(R.id.iv_next).performClick()
        // Only the intent's class is checked; the screen is not built.
        assertEquals(ct4.module.market.details.market.info.BasicInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMarketsOfAPlateListTheirSymbols() {
        TestApp.startHome()
        val markets = openByRoute("MARKET_SECONDARY_MARKET_ACTIVITY", ct4.module.market.market.more.SecondaryMarketActivity::class.java) {
            // Plate 5 with its title.
            putInt("MARKET_PLATE", 5)
            // The title read by the screen from its extras.
            putString("TITLE", "Stocks")
        }
        val pager = markets.findViewById<ViewPager2>(R.id.vp_content)
        // The plate has two markets.
        waitFor("the plate's markets") { pager.adapter?.itemCount == 2 }
        // Lets the first page be created before it is looked up.
        TestApp.idle(1)
        val list = fragments(markets).filterIsInstance<ct4.module.market.market.stocklist.SecondaryMarketFragment>().first()
        // The first market lists AAPL then TSLA.
        waitFor("the NASDAQ symbols") { list.viewModel.stockList.map { it.symbol } == listOf("AAPL", "TSLA") }
    }

    @Test
    fun ticksForOtherAppVersionsAreDropped() {
        val state = TestApp.server.state
        // Kept so the finally block restores the server's value for later tests.
        val versions = state.tickVersions
        try {
            // The feed's lines say which app versions they are for; this app is not among them.
            state.tickVersions = "0.0.1-0.0.2"
            // The tab opens while the feed carries only lines for other versions.
            val home = quotesTab()
            val forex = plateList(home, "1")
            waitFor("the forex list") { forex.binding.dataListView.adapter.items.isNotEmpty() }
            // The banner is closed as in the other list tests.
            closeAd(home)
            // The snapshots the list asked for on showing have come back.
            TestApp.pass(1500)
            // The EURUSD bean whose time is watched.
            val eur = forex.binding.dataListView.adapter.items.first { it.symbolId == "1001" }
            // The baseline.
            val time = eur.time
            val ticks = ArrayList<Any>()
            // Collects every event on the "PUSH_MARKET" bus, so any tick that got through would
            // show here.
            com.jeremyliao.liveeventbus.LiveEventBus.get<Any>("PUSH_MARKET").observeForever { ticks.add(it) }
            // Three seconds of feed with no tick accepted.
            TestApp.pass(3000)
            // Nothing was posted on the bus.
            assertTrue(ticks.isEmpty())
            // The row's time is unchanged.
            assertEquals(time, eur.time)
            // Lines for this version move the row on the same connection.
            state.tickVersions = versions
            // Once the versions match, ticks arrive on the same connection without reconnecting.
            waitFor("a tick for this version", 10) { eur.time != time }
        } finally {
            // Restored even when the test fails.
            state.tickVersions = versions
        }
    }

    @Test
    fun theHoldingsGroupListsTheAccountsOpenPositions() {
        val home = TestApp.startHome()
        // The server's trade service, used to place the position and move prices.
        val trade = TradeService.of(TestApp.server)
        // Signed in after startHome.
        val user = signedInUser()
        // A position the user opened earlier in the account.
        val account = trade.accounts.values.first { it.userId == user.userId }
        val position = TradeService.Order().apply {
            // Offset by users, so each test's order id differs within a run.
            id = 9_000_000L + users
            this.account = account.code
            symbolId = "2001"
            type = 0
            lots = 0.5
            status = TradeService.OPEN
            time = System.currentTimeMillis()
            openTime = time
            // The position opens at the current ask of 2001.
            openPrice = trade.ask("2001")
        }
        // Placed straight into the server's orders map.
        trade.orders[position.id] = position
        // computeIfAbsent makes the user's set if it is missing, and the concurrent key set is
        // safe to add to from here.
        TestApp.server.state.holdings.computeIfAbsent("user:${user.userId}") { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("2001")

        val page = watchlistPage(home)
        val groupTabs = page.requireView().findViewById<TabLayout>(R.id.tab_group)
        // Two tabs: the fixed groups only, since this user has no custom group.
        waitFor("the groups") { groupTabs.tabCount == 2 }
        // Position 1 is the holdings tab.
        groupTabs.getTabAt(1)!!.select()
        TestApp.idle(1)
        val positions = fragments(home).filterIsInstance<ct4.module.market.watchlist.holding.order.HoldingOrderListFragment>().first()
        // Waits for the open position to load.
        waitFor("the open position") { positions.adapter.items.isNotEmpty() }
        // Only the one position.
        assertEquals(listOf("2001"), positions.adapter.items.map { it.symbolId })
        // The header's open profit follows the market through the trade push.
        val header = fragments(home).filterIsInstance<ct4.module.market.watchlist.holding.HoldingMainFragment>().first().binding!!.tvProfitLoss
        // Sets 2001's price 10% above its mid; the test expects this to make the header's profit
        // positive.
        trade.setPrice("2001", trade.mid("2001") * 1.1)
        try {
            // Idles on each poll so the push reaches the view; commas are stripped and text that
            // does not parse counts as 0, so the wait goes on.
            waitFor("the pushed profit") { TestApp.idle(1); (header.text.toString().replace(",", "").toDoubleOrNull() ?: 0.0) > 0 }
        } finally {
            // The pushes end with this test's screen (endProcess), so that no later test's sign-in reloads it.
            ct4.common.push.trade.TradePushManager.clear()
            // Clears the prices set here, so later tests get the server's own.
            trade.prices.clear()
        }
    }

    @Test
    fun aWatchlistWithNothingInItShowsTheRecommendedSymbolsWithoutTheEditButton() {
        val home = TestApp.startHome()
        // No user signs in, so the watchlist is empty.
        watchlistPage(home)
        val all = groupPage(home, 0)
        // Symbols marked recommend, in the server's order; has() skips symbols without the field.
        val recommended = symbols.filter { it.has("recommend") && it["recommend"].asBoolean }.map { it["symbolId"].asString }
        // The list shows exactly the recommended symbols.
        waitFor("the recommended symbols") { all.binding!!.dataListView.adapter.items.map { it.symbolId } == recommended }
        // The edit button is GONE, since there is nothing of the user's to edit.
        assertEquals(View.GONE, all.binding!!.ivEdit.visibility)
    }
}
