/*
 * Runs the news area of the app end to end under Robolectric against the server in TestApp. Each
 * test starts HomeActivity and drives real views by clicking, typing and selecting tabs. It then
 * polls with waitFor until the asynchronous server replies land, and checks adapters, saved
 * preferences and the server's own state. Robolectric does not launch a screen that a click
 * starts, so the test pops the recorded Intent from the shadow application and builds that
 * activity itself with open. Per-process state is reset around every test by newProcess, startHome
 * and endProcess, and a test that adds server data removes it again in a finally block.
 */
package com.app.ct4

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.junit.After
import org.junit.Before
import ct4.common.user.UserSession
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowActivity
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowListFragment
import com.evretra.bls.news.column.columnist.ColumnistListActivity
import com.evretra.bls.news.column.columnist.WriterListFragment
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.uilib.widget.BinderDataListView
import ct4.common.simpleRouter.RouteBuilder
import ct4.module.main.search.SearchActivity
import ct4.module.news.search.flash.SearchFlashFragment
import ct4.module.news.search.news.SearchNewsFragment
import com.evretra.bls.market.news.normal.NewsDetailActivity
import com.evretra.bls.news.collectnewslist.entity.NewsCollectBean
import com.evretra.bls.news.collectnewslist.view.CollectNewsListFragment
import com.evretra.bls.uilib.news.NewsCallbacks
import ct4.common.simpleRouter.SimpleRouter
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.VideoService
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.flashlist.MainFlashListFragment
import com.google.android.material.tabs.TabLayout
import ct4.common.BaseApplication
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.market.detail.comment.view.EditCommentFragment
import com.evretra.bls.news.column.columnist.AnalystRankingListFragment
import com.evretra.bls.news.columndetails.AnalystDetailsActivity
import com.evretra.bls.news.columndetails.ColumnWriterDetailsActivity
import com.evretra.bls.news.column.columnlist.view.TopicListActivity
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.uilib.module.news.entity.CommentBean
import expression.ExpressionCache
import ct4.module.main.home.HomeActivity
import ct4.module.news.NewsMainFragment
import ct4.module.news.main.NewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The news area's jobs from the app's start, against the stand-in news service: the news hub (first
 * home tab) with its mixed feed and flash list, the flash settings, the flash detail, the article
 * detail, favourites, news search, and following a columnist.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The property is read and its value thrown away, so only the effect of the read
            // matters here, once per class before the first test.
            TestApp.server
        }
    }

    /**
     * The app's start. Each test is a new start, but the app's background mark (a static) outlives
     * the previous test's app, and in the background the news calls are refused: the start clears
     * that mark as a new process would begin.
     */
    private fun startHome(): HomeActivity {
        val home = TestApp.startHome()
        // This is set after the start returns and before any step that waits for news data.
        BaseApplication.paused = false
        return home
    }

    /** Each test is a new start of the app: no earlier test's signed-in user stays in memory. */
    @Before
    fun newProcess() {
        // Tests that need a user call TestApp.signIn after this, inside their own body, so the
        // cleared cache never removes a user set up for the current test.
        UserSession.cachedUser = null
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views and presenters are live when it is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * The app ends with the test: its screens' listeners on the app-wide buses (login, follow,
     * settings) go with them, so the next test's start does not reach them.
     */
    @After
    fun endProcess() = TestApp.endProcess()

    /**
     * Collects fragments depth-first in pre-order: each fragment comes before its children, and
     * the whole tree comes from the support manager down through every childFragmentManager. For
     * example, a hub fragment that holds a feed fragment gives [hub, feed].
     */
    private fun fragments(activity: FragmentActivity): List<Fragment> {
        val out = ArrayList<Fragment>()
        fun walk(fs: List<Fragment>) { for (f in fs) { out.add(f); walk(f.childFragmentManager.fragments) } }
        walk(activity.supportFragmentManager.fragments)
        return out
    }

    /**
     * Returns the first fragment of type T in walk order. If none is attached, first() throws
     * NoSuchElementException, so the test fails at this step rather than later on a null value.
     */
    private inline fun <reified T : Fragment> find(activity: FragmentActivity): T =
        fragments(activity).filterIsInstance<T>().first()

    /** Runs the looper until [cond] holds or 15 s pass (server replies come on other threads). */
    private fun waitFor(cond: () -> Boolean): Boolean = TestApp.waitFor(condition = cond)

    /** The texts of the rows the list shows, laid out. */
    private fun rowTexts(rv: RecyclerView, id: Int): List<String> {
        // measure(0, 0) is an UNSPECIFIED spec, and the 720 px width is the configured 360dp at
        // xhdpi. The 4000 px height lets many rows attach as children. Only attached rows are
        // read, and rows without a view of that id are dropped by mapNotNull.
        rv.measure(0, 0); rv.layout(0, 0, 720, 4000)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun openFlashTab(home: FragmentActivity): MainFlashListFragment {
        val hub = find<NewsMainFragment>(home)
        // Tab index 1 is the flash list. The !! fails the test if the navigator has fewer tabs.
        hub.requireView().findViewById<TabLayout>(ct4.module.news.R.id.navigator).getTabAt(1)!!.select()
        // The tab switch attaches the flash fragment only after the looper runs, so find would
        // otherwise miss it.
        TestApp.idle()
        return find(home)
    }

    @Test
    fun newsHubShowsTheMixedFeedNewestFirst() {
        val home = startHome()
        val feed = find<NewsFragment>(home)
        // The adapter is empty until the first server reply arrives, so the snapshot is taken only
        // after a row exists.
        assertTrue(waitFor { feed.adapter.itemCount > 0 })
        val items = feed.adapter.snapshot().items
        // Articles and flashes together, by time: the newest is the flash of 3 minutes ago.
        assertEquals("f2001", items[0].newsId)
        assertTrue(items.any { it.isFlash } && items.any { !it.isFlash })
        // sortedByDescending is stable, so this passes only if the list is already in descending
        // pubTime order. For example, times [300, 200, 250] would reorder to [300, 250, 200], and
        // the id lists would differ.
        assertEquals(items.sortedByDescending { it.pubTime }.map { it.newsId }, items.map { it.newsId })
        val rv = feed.requireView().findViewById<RecyclerView>(ct4.module.news.R.id.rv_news)
        // rowTexts also lays out the list, which the click below needs: unattached rows are not
        // children and cannot be found.
        assertTrue(rowTexts(rv, ct4.module.news.R.id.tv_title).contains("US initial jobless claims 212K, forecast 220K"))
        // The flash opens its detail page.
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(ct4.module.news.R.id.tv_title)?.text?.toString() == "US initial jobless claims 212K, forecast 220K" }.performClick()
        TestApp.idle()
        // nextStartedActivity pops the oldest recorded start from the shadow application's queue,
        // so each intent is consumed once.
        val detail = open(FlashShareActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        TestApp.idle()
        assertEquals("f2001", detail.presenter.bean.newsId)
        assertTrue(detail.findViewById<TextView>(com.evretra.bls.news.R.id.tv_news_share_image_text).text.contains("jobless"))
    }

    @Test
    fun flashTabListsTheFlashesNewestFirst() {
        val home = startHome()
        val flash = openFlashTab(home)
        // dataList is null before the first load, and ?: 0 lets the poll treat that as empty
        // instead of throwing.
        assertTrue(waitFor { (flash.presenter.dataList?.size ?: 0) > 0 })
        val ids = flash.presenter.dataList!!.map { it.newsId }
        // The order is exact: six stored flashes, newest first.
        assertEquals(listOf("f2001", "f2002", "f2003", "f2004", "f2005", "f2006"), ids)
    }

    @Test
    fun flashPublishedNowJoinsTheListLive() {
        val home = startHome()
        val flash = openFlashTab(home)
        // Waiting for exactly 6 fixes the base count, so the 7 checked below means exactly one
        // flash was added live.
        assertTrue(waitFor { (flash.presenter.dataList?.size ?: 0) == 6 })
        // The list has opened the news stream; it takes a moment to connect.
        TestApp.pass(1500)
        // The reply is a Gson JsonObject, and the new flash's id is read from its "newsId" member.
        val published = TestApp.server.state.news.publishFlash("Oil output cut extended to June", "Producers keep the cut.", true)
        try {
            // The test waits on the head of the list, not on its size, so it passes only once the
            // new flash is placed first.
            assertTrue(waitFor { flash.presenter.dataList?.firstOrNull()?.newsId == published.get("newsId").asString })
            assertEquals(7, flash.presenter.dataList!!.size)
            // The banner counts only the flashes that arrived after the list loaded, here the one
            // published above.
            assertEquals("New flashes: 1", flash.binding.tvNewMsg.text.toString())
        } finally {
            // The other tests see the server's stored flashes only.
            TestApp.server.state.news.published.clear()
        }
    }

    @Test
    fun flashSettingImportantOnlyIsSavedAndFiltersTheList() {
        val home = startHome()
        val flash = openFlashTab(home)
        assertTrue(waitFor { (flash.presenter.dataList?.size ?: 0) == 6 })
        // The settings button shows a dialog, and ShadowDialog.getLatestDialog returns the one
        // shown most recently.
        flash.requireView().findViewById<View>(com.evretra.bls.news.R.id.iv_setting).performClick()
        TestApp.idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(com.evretra.bls.news.R.id.sb_push_important).performClick()
        // The preference is read only after the dismiss and the idle, so the check covers whatever
        // the sheet has stored by then.
        sheet.dismiss()
        TestApp.idle()
        val prefs = home.getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE)
        // The default passed is false, so only a stored true makes this pass.
        assertTrue(prefs.getBoolean("NEWS_IMPORTANT", false))
        // The list reloads with the important flashes only.
        assertTrue(waitFor { flash.presenter.dataList?.map { it.newsId } == listOf("f2001", "f2003", "f2006") })
    }

    @Test
    fun flashShareButtonOpensTheFlashDetail() {
        val home = startHome()
        val flash = openFlashTab(home)
        assertTrue(waitFor { (flash.presenter.dataList?.size ?: 0) > 0 })
        val rv = flash.binding.dataListView.recyclerView
        rv.measure(0, 0); rv.layout(0, 0, 720, 4000)
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(com.evretra.bls.news.R.id.tv_content)?.text?.contains("jobless") == true }
        row.findViewById<View>(com.evretra.bls.news.R.id.bt_share).performClick()
        TestApp.idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // component!! requires an explicit intent that names its target class.
        assertEquals(FlashShareActivity::class.java.name, intent.component!!.className)
        val detail = open(FlashShareActivity::class.java, intent)
        TestApp.idle()
        assertEquals("f2001", detail.presenter.bean.newsId)
        // isShown is true only when the view and every ancestor are visible and attached.
        assertTrue(detail.llFlash.isShown)
        assertTrue(detail.findViewById<TextView>(com.evretra.bls.news.R.id.tv_news_share_image_text).text.contains("jobless"))
        // Sharing draws the flash into a picture in the share folder (DispatchRunnable's share kind).
        detail.onShareClick()
        // If sharing never began, this passes at once. The file check below is what proves a
        // picture was written.
        assertTrue(waitFor { !detail.presenter.sharing })
        // File.list() returns null when the folder is missing, and the !! then fails the test.
        assertTrue(java.io.File(config.ShareFileConfig.dir).list()!!.any { it.startsWith("share_") })
    }

    /** Opens the article titled [title] from the feed and returns its detail page, loaded. */
    private fun openArticle(home: HomeActivity, title: String): NewsDetailActivity {
        val feed = find<NewsFragment>(home)
        assertTrue(waitFor { feed.adapter.itemCount > 0 })
        val rv = feed.requireView().findViewById<RecyclerView>(ct4.module.news.R.id.rv_news)
        // The returned texts are not used; the call is here to lay the rows out before searching
        // them.
        rowTexts(rv, ct4.module.news.R.id.tv_title)
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(ct4.module.news.R.id.tv_title)?.text == title }
        row.performClick()
        TestApp.idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        val detail = open(NewsDetailActivity::class.java, intent)
        // The detail counts as loaded once its adapter holds at least one item, which is what
        // callers rely on.
        assertTrue(waitFor { detail.adapter.items.isNotEmpty() })
        return detail
    }

    @Test
    fun articleOfTheFeedOpensItsDetailPage() {
        val home = startHome()
        val detail = openArticle(home, "Central bank holds rates steady as inflation cools")
        // The article first, then the older ones to read on.
        assertTrue(waitFor { detail.adapter.items.size == 5 })
        // The opened article comes first, then four more; the titles requested by the tests are
        // n1001, n1002 and n1004.
        assertEquals(listOf("n1001", "n1002", "n1003", "n1004", "n1005"), detail.adapter.items.map { it.newsId })
        val rv = detail.findViewById<RecyclerView>(com.evretra.bls.news.R.id.recycle_view)
        // 1280 px is the configured 640dp at xhdpi, so the first row is laid out at screen height.
        rv.measure(0, 0); rv.layout(0, 0, 720, 1280)
        TestApp.idle()
        val web = TestApp.find(rv.getChildAt(0), WebView::class.java).first()
        // The shadow records the last loadDataWithBaseURL call. Its base URL points into the app's
        // assets, so relative paths in the page resolve there.
        val page = shadowOf(web).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/news/", page.baseUrl)
        assertTrue(page.data.contains("The central bank left its benchmark rate unchanged"))
    }

    @Test
    fun collectedArticleIsSavedAndListedInFavourites() {
        val user = TestApp.signIn("reader@example.com", "secret123")
        val home = startHome()
        val detail = openArticle(home, "Gold extends rally to a three-week high")
        // The page's collect button calls the app through its "nativeMethod" bridge.
        NewsCallbacks.collect("n1002", true)
        // The test treats favourStatus 1 as collected and 0 as not collected (see the guest test
        // at the end).
        assertTrue(waitFor { detail.adapter.items.first { it.newsId == "n1002" }.favourStatus == 1 })
        assertEquals(listOf("n1002"), VideoService.of(TestApp.server.state).saved(user.userId, 1))

        // The router builds the fragment from the "collect_list_news" key, and !! fails if nothing
        // is registered under it.
        val favourites = SimpleRouter.getRouter().getFragment<CollectNewsListFragment>(null, "collect_list_news")!!
        // commitNow attaches the fragment synchronously, so its presenter can start loading before
        // the wait below.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, favourites).commitNow()
        assertTrue(waitFor { favourites.presenter.collectList?.isNotEmpty() == true })
        // single() also checks that exactly one favourite is listed.
        assertEquals("Gold extends rally to a three-week high", (favourites.presenter.collectList!!.single() as NewsCollectBean).newsBean!!.title)
        // The row dates the article in this year.
        val rv = TestApp.find(favourites.requireView(), RecyclerView::class.java).first()
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()
        // The year comes from the clock at run time, so the check asks only that the time text
        // starts with the current year's digits.
        assertTrue(rowTexts(rv, com.evretra.bls.news.R.id.tv_time).single().startsWith(year))
    }

    @Test
    fun searchFromTheNewsHubFindsArticlesAndFlashes() {
        val home = startHome()
        find<NewsMainFragment>(home).requireView().findViewById<View>(ct4.module.news.R.id.iv_search).performClick()
        TestApp.idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        val search = open(SearchActivity::class.java, intent)
        TestApp.idle()
        val field = search.findViewById<EditText>(ct4.module.main.R.id.et_search)
        field.setText("gold")
        // onEditorAction with IME_ACTION_SEARCH runs the field's action listener as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestApp.idle(1)
        val tabs = search.findViewById<TabLayout>(ct4.module.main.R.id.ind_tab)
        // Tab 3 holds the article results and tab 2 the flash results, so these indices depend on
        // the tab order.
        tabs.getTabAt(3)!!.select()
        TestApp.idle()
        val news = find<SearchNewsFragment>(search)
        assertTrue(waitFor { news.adapter.items.isNotEmpty() })
        // Only the article on gold; the flash on gold is under the flash tab.
        assertEquals(listOf("n1002"), news.adapter.items.map { it.newsId })

        tabs.getTabAt(2)!!.select()
        TestApp.idle()
        val flashes = find<SearchFlashFragment>(search)
        assertTrue(waitFor { flashes.adapter.items.isNotEmpty() })
        // The same keyword finds exactly one flash, f2003, on its own page.
        assertEquals(listOf("f2003"), flashes.adapter.items.map { it.newsId })
    }

    @Test
    fun mainSearchFindsFlashesArticlesAnalysesAndColumnsByKeyword() {
        // A new process keeps no article from an earlier test's detail page.
        com.evretra.bls.uilib.module.news.NewsCacheManager.memoryCache.evictAll()
        startHome()
        // The argument 0 selects the page that opens first. The flash fragment is checked without
        // switching pages.
        com.evretra.bls.uilib.utils.PageJumpUtil.openMainSearch(0)
        val search = open(com.evretra.bls.uilib.module.common.mainsearch.MainSearchActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        TestApp.idle()
        // Replaces the query and submits it, so every page reloads for the new keyword.
        fun searchFor(keyword: String) {
            search.searchEdit.setText(keyword)
            search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            TestApp.idle()
        }
        /** The rows the page at [tab] finds, once it shows them. */
        fun found(tab: Int): List<Any?> {
            // Selecting the page through the pager makes it the current one, so it loads and shows
            // its results.
            search.viewPager.currentItem = tab
            // This is a lambda so each poll reads the adapter again: it may be null until the page
            // builds it, and then it counts as empty.
            val list = { search.pages[tab].searchAdapter?.dataList ?: emptyList<Any?>() }
            // The message names the page that failed to fill.
            assertTrue("page $tab", waitFor { list().isNotEmpty() })
            return list()
        }
        searchFor("inflation")
        // The flash page shows first.
        val flashes = find<com.evretra.bls.news.zalderia.view.ZaldeRiaFragment>(search)
        assertTrue(waitFor { flashes.adapter.dataList.isNotEmpty() })
        assertEquals(listOf("f2006"), flashes.adapter.dataList.map { it.newsId })
        assertEquals(listOf("n1001"), found(2).map { (it as com.evretra.bls.uilib.module.market.db.MarketNewsBean).newsId })
        val analyses = found(1)
        assertEquals(listOf("n1005"), analyses.map { (it as com.evretra.bls.uilib.module.market.db.MarketNewsBean).newsId })
        searchFor("rates")
        // Column results keep the server's order: Macro Matters, then Anna Berg.
        assertEquals(listOf("Macro Matters", "Anna Berg"), found(5).map { (it as ColumnBaseBean).columnName })

        // An analysis found opens its detail, which keeps the article for the next visit.
        searchFor("inflation")
        found(1)
        val rv = TestApp.find(search.pages[1].requireView(), RecyclerView::class.java).first()
        rowTexts(rv, com.evretra.bls.news.R.id.tv_title)
        // The first row is n1005, the only analysis found above.
        rv.getChildAt(0).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        open(NewsDetailActivity::class.java, intent)
        // The detail fills the cache asynchronously, so the test polls for the entry instead of
        // reading it once.
        assertTrue(waitFor { com.evretra.bls.uilib.module.news.NewsCacheManager.memoryCache["n1005"] != null })
    }

    @Test
    fun followedColumnistShowsInTheFollowList() {
        val user = TestApp.signIn("follower@example.com", "secret123")
        startHome()
        val app = RuntimeEnvironment.getApplication()
        // navigate() records the start, and the next line builds the screen from the popped
        // intent.
        RouteBuilder("NEWS_COLUMNIST_ACTIVITY").navigate()
        val columnists = open(ColumnistListActivity::class.java, shadowOf(app).nextStartedActivity)
        val writers = find<WriterListFragment>(columnists)
        val list = writers.requireView().findViewById<BinderDataListView>(com.evretra.bls.news.R.id.rv_data)
        assertTrue(waitFor { list.getAdapter().items.isNotEmpty() })
        // Every writer, not one page of one.
        assertEquals(listOf("Anna Berg", "Omar Haddad", "Lena Fischer", "Kenji Sato"), list.getAdapter().items.map { (it as ColumnBaseBean).columnName })
        val rv = TestApp.find(list, RecyclerView::class.java).first()
        rv.measure(0, 0); rv.layout(0, 0, 720, 4000)
        // The first row is Anna Berg, and its follow should leave exactly {"a01"} followed on the
        // server for this user.
        rv.getChildAt(0).findViewById<View>(com.evretra.bls.news.R.id.tvFollow).performClick()
        TestApp.idle(1)
        assertTrue(waitFor { TestApp.server.state.news.followed(user.userId) == setOf("a01") })

        RouteBuilder("NEWS_ACTIVITY_FOLLOW_LIST").navigate()
        // The controller is kept instead of calling get(), because recreate() is needed later.
        val screen = Robolectric.buildActivity(ColumnFollowActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Pager page 2 holds the fragment whose listType is 2, the followed writers.
        screen.get().viewPager.currentItem = 2
        TestApp.idle()
        // The screen that the system makes again (turned, or back after its process ended) keeps
        // each page's list.
        for (step in 0..1) {
            // Step 0 checks the screen as built, and step 1 checks it after recreate(). The
            // fragment is looked up again on each step because recreation makes new instances.
            if (step == 1) screen.recreate()
            val authors = fragments(screen.get()).filterIsInstance<ColumnFollowListFragment>().first { it.listType == 2 }
            assertTrue(waitFor { (authors.listView.getAdapter()?.itemCount ?: 0) > 0 })
            assertEquals(listOf("Anna Berg"), authors.listView.getAdapter()!!.dataList.map { (it as ColumnBaseBean).columnName })
        }

        // Unfollowed and followed again from its row on the follow screen; the button tells which.
        val authors = fragments(screen.get()).filterIsInstance<ColumnFollowListFragment>().first { it.listType == 2 }
        val rows = TestApp.find(authors.listView, RecyclerView::class.java).first()
        rows.measure(0, 0); rows.layout(0, 0, 720, 4000)
        val button = rows.getChildAt(0).findViewById<TextView>(com.evretra.bls.news.R.id.tvFollow)
        // The order matters because the writer starts followed. The first click unfollows, leaving
        // an empty set and the label "Follow". The second follows again, giving {"a01"} and
        // "Following".
        for ((followed, label) in listOf(emptySet<String>() to "Follow", setOf("a01") to "Following")) {
            button.performClick()
            TestApp.idle(1)
            assertTrue(waitFor { TestApp.server.state.news.followed(user.userId) == followed })
            assertEquals(label, button.text.toString())
        }

        // Unfollowed again from the writer list.
        rv.getChildAt(0).findViewById<View>(com.evretra.bls.news.R.id.tvFollow).performClick()
        TestApp.idle(1)
        assertTrue(waitFor { TestApp.server.state.news.followed(user.userId).isEmpty() })
    }

    @Test
    fun columnistScreensOpenTheRankingTheirPagesAndTheTopics() {
        TestApp.signIn("reader2@example.com", "secret123")
        startHome()
        val app = RuntimeEnvironment.getApplication()
        RouteBuilder("NEWS_COLUMNIST_ACTIVITY").navigate()
        val columnists = open(ColumnistListActivity::class.java, shadowOf(app).nextStartedActivity)
        // The ranking tab: the analysts by their place.
        val tabs = columnists.findViewById<ViewGroup>(com.evretra.bls.news.R.id.indicator_container)
        // Text view 1 in the indicator is the ranking tab; index 0 is the writer list used later.
        TestApp.find(tabs, TextView::class.java)[1].performClick()
        TestApp.idle()
        val ranking = find<AnalystRankingListFragment>(columnists)
        val rankList = ranking.requireView().findViewById<BinderDataListView>(com.evretra.bls.news.R.id.rv_data)
        assertTrue(waitFor { rankList.getAdapter().items.isNotEmpty() })
        assertEquals(listOf("Lena Fischer", "Kenji Sato"), rankList.getAdapter().items.map { (it as ColumnBaseBean).columnName })
        val rankRows = TestApp.find(rankList, RecyclerView::class.java).first()
        rankRows.measure(0, 0); rankRows.layout(0, 0, 720, 4000)
        rankRows.getChildAt(0).performClick()
        TestApp.idle()
        val analyst = open(AnalystDetailsActivity::class.java, shadowOf(app).nextStartedActivity)
        // Both the header and the articles fill asynchronously, so the test waits for both.
        assertTrue(waitFor { analyst.binding.tvColumnName.text == "Lena Fischer" && analyst.newsAdapter.items.isNotEmpty() })
        assertEquals(listOf("n1003", "n1005"), analyst.newsAdapter.items.map { it.newsId })
        // Each article shows its own date.
        val row = analyst.newsAdapter.onCreateViewHolder(android.widget.FrameLayout(analyst), 0)
        analyst.newsAdapter.bind(row, analyst.newsAdapter.items[0])
        val published = analyst.newsAdapter.items[0].pubTime
        // The expected text uses the default locale and time zone, the same ones the row's text is
        // checked against.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(published)), row.timeView.text.toString())
        // 365 * 86_400_000L is 31,536,000,000 ms, one 365-day year. So the date must fall within
        // the last year, and a zero time or an unset time fails.
        assertTrue(published > System.currentTimeMillis() - 365 * 86_400_000L)

        // A writer's page from the writer list.
        val writers = find<WriterListFragment>(columnists)
        val list = writers.requireView().findViewById<BinderDataListView>(com.evretra.bls.news.R.id.rv_data)
        val rv = TestApp.find(list, RecyclerView::class.java).first()
        rv.measure(0, 0); rv.layout(0, 0, 720, 4000)
        // Child 1 is the second writer in the list order checked earlier, Omar Haddad.
        rv.getChildAt(1).performClick()
        TestApp.idle()
        val writer = open(ColumnWriterDetailsActivity::class.java, shadowOf(app).nextStartedActivity)
        assertTrue(waitFor { writer.binding.tvColumnName.text == "Omar Haddad" && writer.newsAdapter.items.isNotEmpty() })
        assertEquals(listOf("n1002", "n1004"), writer.newsAdapter.items.map { it.newsId })

        // With no topic followed, the follow list leads to the topics.
        RouteBuilder("NEWS_ACTIVITY_FOLLOW_LIST").navigate()
        val follows = open(ColumnFollowActivity::class.java, shadowOf(app).nextStartedActivity)
        // Page 1 holds the followed-topics list, the fragment whose listType is 1.
        follows.viewPager.currentItem = 1
        TestApp.idle()
        val topicsFollowed = fragments(follows).filterIsInstance<ColumnFollowListFragment>().first { it.listType == 1 }
        val empty = topicsFollowed.listView.findViewById<View>(com.evretra.bls.uilib.R.id.tv_empty_action)
        // The empty view's action shows only once the list has loaded with no topics followed.
        assertTrue(waitFor { empty.isShown })
        empty.performClick()
        TestApp.idle()
        val topics = open(TopicListActivity::class.java, shadowOf(app).nextStartedActivity)
        assertTrue(waitFor { topics.topics.isNotEmpty() })
        assertEquals(listOf("Macro Matters", "Commodity Corner"), topics.topics.map { it.columnName })
    }

    @Test
    fun flashTagSettingsListTheServersTagsAndSaveTheChoice() {
        val home = startHome()
        val flash = openFlashTab(home)
        flash.requireView().findViewById<View>(com.evretra.bls.news.R.id.iv_setting).performClick()
        TestApp.idle()
        // The v_tag row of the settings dialog leads to the tag screen.
        ShadowDialog.getLatestDialog().findViewById<View>(com.evretra.bls.news.R.id.v_tag).performClick()
        TestApp.idle(1)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewsTagSetActivity::class.java.name, intent.component!!.className)
        val tags = open(NewsTagSetActivity::class.java, intent)
        assertTrue(waitFor { tags.tagHelper.tagList.isNotEmpty() })
        // containsAll does not require an exact match, so the server may list tags besides t1 and
        // t4.
        assertTrue(tags.tagHelper.tagList.map { it.tagId }.containsAll(listOf("t1", "t4")))
        // All tags are cleared first, so t4 is the only choice that gets saved.
        tags.tagHelper.selectAll(false)
        tags.tagHelper.tagList.first { it.tagId == "t4" }.checked = true
        tags.binding.tvSave.performClick()
        // The server keeps tags per device; any device whose saved list is exactly ["t4"] passes.
        assertTrue(waitFor { TestApp.server.state.news.deviceTags.values.contains(listOf("t4")) })
        // Locally the choice is stored as the string "t4" under NEWS_TAG_IDS.
        assertEquals("t4", home.getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE).getString("NEWS_TAG_IDS", null))
    }

    /** Types [text] into the comment editor of [sheet] and sends it. */
    private fun send(sheet: AllCommentFragment, text: String) {
        TestApp.idle()
        // The editor lives in the sheet's child manager under this tag. If it is missing, the cast
        // throws and the test fails here.
        val editor = sheet.childFragmentManager.findFragmentByTag("EditCommentFragment") as EditCommentFragment
        editor.editText.setText(text)
        TestApp.idle(1)
        // bt_sure sends the text; callers then wait for the list to show it.
        editor.requireView().findViewById<View>(com.evretra.bls.uilib.R.id.bt_sure).performClick()
    }

    @Test
    fun articleCommentsAreListedPostedAndAnswered() {
        TestApp.signIn("critic@example.com", "secret123")
        val home = startHome()
        val detail = openArticle(home, "Central bank holds rates steady as inflation cools")
        // The call opens the sheet in the detail's manager under the tag "AllCommentFragment".
        NewsCallbacks.comment("n1001")
        TestApp.idle()
        val sheet = detail.supportFragmentManager.findFragmentByTag("AllCommentFragment") as AllCommentFragment
        // The sheet's expressions come from the server.
        assertTrue(waitFor { ExpressionCache.getInstance().groupList?.isNotEmpty() == true })
        sheet.binding.tvComment.performClick()
        send(sheet, "Cuts are still months away")
        // Size 1 means the sheet shows only the comment just posted.
        assertTrue(waitFor { sheet.binding.lvList.getAdapter()?.dataList?.size == 1 })
        val comment = sheet.binding.lvList.getAdapter()!!.dataList.single() as CommentBean
        assertEquals("Cuts are still months away", comment.comment)

        // A reply from the comment's reply page.
        val rv = TestApp.find(sheet.binding.lvList, RecyclerView::class.java).first()
        rv.measure(0, 0); rv.layout(0, 0, 720, 2000)
        // Clicking the comment opens its reply page, where tvReply opens the editor again for a
        // reply.
        rv.getChildAt(0).performClick()
        TestApp.idle()
        sheet.binding.tvReply.performClick()
        send(sheet, "Agreed, not before summer")
        // The reply list can hold rows of other kinds, so it is filtered to ReplyBean rows with
        // this exact text.
        assertTrue(waitFor { sheet.binding.lvReplyList.getAdapter()?.dataList?.any { it is com.evretra.bls.uilib.module.news.entity.ReplyBean && it.comment == "Agreed, not before summer" } == true })
    }

    /** [account] signed in opens the comment sheet of article [newsId] ([title]) and taps "comment". */
    private fun commentSheet(account: String, title: String, newsId: String): AllCommentFragment {
        // Each caller passes its own account and article, so comments from the different tests are
        // kept apart.
        TestApp.signIn(account, "secret123")
        val detail = openArticle(startHome(), title)
        NewsCallbacks.comment(newsId)
        TestApp.idle()
        val sheet = detail.supportFragmentManager.findFragmentByTag("AllCommentFragment") as AllCommentFragment
        // The tap opens the editor that send looks up by tag.
        sheet.binding.tvComment.performClick()
        return sheet
    }

    @Test
    fun aCommentIsLikedAndDeletedByItsAuthor() {
        val sheet = commentSheet("liker@example.com", "Oil slips as inventories build for a second week", "n1004")
        send(sheet, "Stocks are still high")
        assertTrue(waitFor { sheet.binding.lvList.getAdapter()?.dataList?.size == 1 })
        val rv = TestApp.find(sheet.binding.lvList, RecyclerView::class.java).first()
        rv.measure(0, 0); rv.layout(0, 0, 720, 2000)

        rv.getChildAt(0).findViewById<View>(com.evretra.bls.news.R.id.cl_like).performClick()
        assertTrue(waitFor { (sheet.binding.lvList.getAdapter()!!.dataList.single() as CommentBean).liked })
        // The server keeps the like: the list it answers again shows it.
        val shown = sheet.binding.lvList.getAdapter()!!.dataList.single()
        sheet.requestCommentList()
        assertTrue(waitFor { sheet.binding.lvList.getAdapter()!!.dataList.single().let { it !== shown && (it as CommentBean).liked && it.likeCount == 1L } })
        // A long press on one's own comment offers to delete it.
        rv.getChildAt(0).performLongClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(com.evretra.bls.news.R.id.btn_delete).performClick()
        // The list as the server answers it after the deletion is empty.
        assertTrue(waitFor { sheet.binding.lvList.getAdapter()?.dataList?.isEmpty() == true })
    }

    @Test
    fun aCommentWithAPictureUploadsIt() {
        val sheet = commentSheet("snapper@example.com", "Gold extends rally to a three-week high", "n1002")
        val detail = sheet.requireActivity()
        TestApp.idle()
        val editor = sheet.childFragmentManager.findFragmentByTag("EditCommentFragment") as EditCommentFragment
        // The photo picker hands back the picture chosen.
        val picture = java.io.File(detail.cacheDir, "gold.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        editor.requireView().findViewById<View>(com.evretra.bls.uilib.R.id.iv_add_image).performClick()
        // The add-image click starts the picker for a result. receiveResult hands RESULT_OK and
        // the file's Uri back to the activity, as the picker would.
        val pick = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picture)))
        send(sheet, "Gold over the week")

        assertTrue(waitFor { sheet.binding.lvList.getAdapter()?.dataList?.size == 1 })
        val comment = sheet.binding.lvList.getAdapter()!!.dataList.single() as CommentBean
        assertEquals("Gold over the week", comment.comment)
        // The picture is uploaded and the comment shows it from where the server keeps it.
        val url = comment.imageInfoModel.single().url
        // The picture is fetched from the URL the comment carries, and it must hold the same four
        // bytes.
        assertTrue(java.net.URL(url).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))
    }

    @Test
    fun guestCannotCollectAnArticle() {
        // No sign-in here; newProcess has cleared the cached user, so the app acts as a guest.
        val home = startHome()
        val detail = openArticle(home, "Oil slips as inventories build for a second week")
        NewsCallbacks.collect("n1004", true)
        // The service refuses a guest: the page shows its answer and the article stays uncollected.
        assertTrue(waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "sign in first" })
        // favourStatus 0 is the uncollected state; the article stays that way after the refusal.
        assertEquals(0, detail.adapter.items.first { it.newsId == "n1004" }.favourStatus)
    }
}
