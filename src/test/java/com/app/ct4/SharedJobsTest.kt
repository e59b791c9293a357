/*
 * Robolectric tests that drive the app's push, ad, web-container, update and guide screens against
 * the stub server held by TestApp, checking what the user would see and what the server records.
 * The companion reads that server once before any test runs, and endProcess runs after each test.
 * firstStartWithPush walks the first start until the push server lists the device with the wanted
 * tag. Tests then trigger something through the server or a view and poll with waitFor.
 * startedActivities drains the queue of launched intents, so calling it once before an action
 * leaves only the launches that action caused for the next call to read.
 */
package com.app.ct4

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evretra.bls.uilib.ad.widget.AdView
import com.google.android.material.tabs.TabLayout
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.RouteNavigator
import ct4.lib.ui.dialog.ShareMenuDialog
import ct4.lib.ui.widget.group.MineCheckBoxItemGroup
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import app.lib.ui.web.CommonH5Activity
import app.lib.ui.web.PdfPreviewActivity
import com.galvenia.spush.core.SPushOpenClickActivity
import com.galvenia.spush.core.manager.MessageDispatcher
import ct4.common.push.PushMessageReceiver
import ct4.module.main.R
import ct4.module.main.home.HomeActivity
import ct4.module.main.splash.NewGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.PushService
import stubserver.SharedService

/**
 * Push and ads, and the shared screens: a push reaches the device over the push socket, shows as a
 * notification and opens its target; in-app notices; the device's tags; ad slots and their clicks;
 * the web containers.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedJobsTest {

    /**
     * Class-level setup runs once, before the first test of the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The value is discarded on purpose: reading the property is the only point, so that
            // whatever its first read sets up happens here rather than inside a test's timed wait.
            TestApp.server
        }
    }

    /** The app ends with the test, so that nothing of it runs on in the next one. */
    @After
    fun endProcess() = TestApp.endProcess()

    /**
     * A getter rather than a stored value, so each read returns the application of the current
     * test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Built anew on each read from the same server; tests use its devices map and its send call.
     */
    private val push: PushService get() = PushService.of(TestApp.server)

    /**
     * Returns the condition's last result instead of throwing, so callers can assert it either
     * way; assertFalse with a short window checks that something did not happen.
     */
    private fun waitFor(seconds: Int = 15, cond: () -> Boolean): Boolean = TestApp.waitFor(seconds, cond)

    /**
     * The first start as a user makes it: the guide's confirm turns push on (socket, tags) and leads
     * home. Returns the home screen once the device is registered on the push server with [tag].
     */
    private fun firstStartWithPush(tag: String): ActivityController<HomeActivity> {
        // Robolectric, reading the app from its resource apk, does not register the manifest's receivers:
        // the push receiver is registered as the manifest declares it.
        app.registerReceiver(PushMessageReceiver(), IntentFilter(MessageDispatcher.ACTION), Context.RECEIVER_NOT_EXPORTED)
        // This first home start exists only to launch the guide; its controller is dropped, and
        // home is built again from the intent the guide starts.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // nextStartedActivity pops the intent HomeActivity just launched, so the guide is built
        // exactly as it was asked for.
        val guide = Robolectric.buildActivity(NewGuideActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        guide.findViewById<View>(R.id.layout_focus).performClick()
        // Lets the tap on layout_focus settle before confirm is pressed.
        TestApp.idle(1)
        guide.findViewById<View>(R.id.btn_confirm).performClick()
        TestApp.idle()
        // Home is rebuilt from the intent the guide's confirm started, and this controller is the
        // one returned.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // A device counts only when it has a live session and carries the tag, since registration
        // and tagging may arrive at different moments; the tag differs per test, for example
        // "TEST_SYS" or "TEST_NOTICE".
        assertTrue("device registered with tag $tag", waitFor(15) { push.devices.values.any { it.session != null && tag in it.tags } })
        return home
    }

    /**
     * generateSequence stops at the first null, so this empties the whole queue of started
     * intents; a call whose result is ignored just clears it.
     */
    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun pushNotificationShowsAndItsTapOpensTheTarget() {
        // Notifications are checked through NotificationManager, so the permission to post them is
        // granted first.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        firstStartWithPush("TEST_SYS")
        // Clears the launches of the first start, so the later search finds only the push's
        // target.
        startedActivities()
        // The test expects attachUrl to come back as the "url" extra of the opened web page.
        val extras = """{"attachUrl":"https://example.com/notice/42","type":2}"""
        // Sent to the tag the device registered with; the result must be above zero for the test
        // to go on.
        val sent = push.send("TEST_SYS", null, 3, mapOf("spushMsgId" to "m42", "title" to "Notice", "content" to "Trading hours change", "spushExtras" to extras))
        assertTrue(sent > 0)

        val nm = app.getSystemService(NotificationManager::class.java)
        // Notifications are found by their title extra, which is the key Notification.EXTRA_TITLE
        // uses.
        assertTrue("notification shown", waitFor { shadowOf(nm).allNotifications.any { it.extras.getCharSequence("android.title")?.toString() == "Notice" } })
        val notification = shadowOf(nm).allNotifications.first { it.extras.getCharSequence("android.title")?.toString() == "Notice" }
        assertEquals("Trading hours change", notification.extras.getCharSequence("android.text").toString())

        // The user taps it: the notification's intent opens the push SDK's click screen.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        // The tap must go through the push SDK's click screen, not straight to the target.
        assertEquals(SPushOpenClickActivity::class.java.name, tap.component!!.className)
        // Building the click screen from the saved intent stands in for the system handling the
        // tap.
        Robolectric.buildActivity(SPushOpenClickActivity::class.java, tap).setup()
        var opened: Intent? = null
        // The result is kept in opened across polls, because each startedActivities call removes
        // what it returns.
        assertTrue("target opened", waitFor {
            opened = opened ?: startedActivities().firstOrNull { it.component?.className == CommonH5Activity::class.java.name }
            opened != null
        })
        // The target page receives the attachUrl from the push extras unchanged.
        assertEquals("https://example.com/notice/42", opened!!.getStringExtra("url"))
    }

    @Test
    fun priceAlertPushShowsTheAlertDialog() {
        // Price alerts are sent to the plain "TEST" tag.
        firstStartWithPush("TEST")
        // An alert without its text shows nothing.
        val gson = com.google.gson.Gson()
        // The payload is encoded in layers: data is a JSON string inside attach, and attach is a
        // JSON string inside extras; this one has no "content" field.
        val empty = gson.toJson(mapOf("attach" to gson.toJson(mapOf("type" to 4, "data" to """{"id":"6","date":"2026-12-15 21:30"}"""))))
        assertTrue(push.send("TEST", null, 2, mapOf("spushMsgId" to "a6", "extras" to empty)) > 0)
        // A two-second window is enough to show that no dialog with a content view appears for the
        // alert without text.
        assertFalse("no empty alert", waitFor(2) { ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(R.id.tv_content) != null })
        // The same layered shape as above, now with content, so the dialog has text to show.
        val data = """{"id":"7","content":"EURUSD rose above 1.1000","date":"2026-12-15 21:40","notify":"4"}"""
        val attach = """{"type":4,"data":${com.google.gson.Gson().toJson(data)}}"""
        val extras = com.google.gson.Gson().toJson(mapOf("attach" to attach))
        assertTrue(push.send("TEST", null, 2, mapOf("spushMsgId" to "a7", "extras" to extras)) > 0)

        // The dialog's content view must show the alert's content text.
        assertTrue("alert dialog shown", waitFor {
            ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(R.id.tv_content)?.text?.toString() == "EURUSD rose above 1.1000"
        })
        val dialog = ShadowDialog.getLatestDialog()
        // The time view shows the alert's date string as sent.
        assertEquals("2026-12-15 21:40", dialog.findViewById<android.widget.TextView>(R.id.tv_time).text.toString())
        // "I know" closes it, and the queue of global dialogs goes on.
        dialog.findViewById<View>(R.id.bt_cancel).performClick()
        // One second of idle lets the dismissal finish before isShowing is read.
        TestApp.idle(1)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun pushSwitchOffRemovesTheDeviceNoticeTag() {
        firstStartWithPush("TEST_NOTICE")
        // The device object is kept and its tags are read later, so the test relies on the server
        // updating tags on this same object.
        val device = push.devices.values.first { it.session != null && "TEST_NOTICE" in it.tags }
        // Opens the push settings through the router; the started intent is then popped to build
        // the screen.
        RouteBuilder("MINE_PUSH_SETTING").navigate()
        val settings = Robolectric.buildActivity(PushSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val switch = settings.findViewById<MineCheckBoxItemGroup>(R.id.system_notification).switchView
        // The switch starts on because the first start turned push on.
        assertTrue(switch.isChecked)
        switch.performClick()

        // Turning the switch off must take only the notice tag off the device.
        assertTrue("notice tag removed", waitFor { "TEST_NOTICE" !in device.tags })
        // The plain "TEST" tag set by the first start must survive.
        assertTrue("other tags kept", "TEST" in device.tags)
    }

    @Test
    fun adSlotShowsItsAdAndCountsTheClick() {
        val home = TestApp.startHome()
        // Selects the quote tab through the position indexOfTab gives for 2.
        home.findViewById<TabLayout>(R.id.nav_view).getTabAt(home.indexOfTab(2))!!.select()
        TestApp.idle()
        var ad: AdView? = null
        assertTrue("quote tab ad shown", waitFor {
            // The first AdView that is actually on screen; hidden ad views in other tabs are
            // skipped.
            ad = findAll(home.window.decorView, AdView::class.java).firstOrNull { it.isShown }
            ad != null
        })
        // The quote tab's slot must be bound to ad 101 from the server.
        assertEquals(101, ad!!.mAdInfo.id)
        // The server's count before the click, so the check is relative and does not depend on
        // earlier clicks.
        val before = SharedService.of(TestApp.server).clicks(101)
        // Clears earlier launches so the next search finds the ad's page.
        startedActivities()
        // The click goes to the ad view's first child, where its tap is handled.
        ad!!.getChildAt(0).performClick()
        TestApp.idle()

        val web = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        // Only the start of the URL is compared, so anything appended to the ad link is allowed.
        assertTrue(web.getStringExtra("url")!!.startsWith("https://example.com/ads/holiday-hours"))
        // The server must record exactly one more click for ad 101.
        assertTrue("click counted", waitFor { SharedService.of(TestApp.server).clicks(101) == before + 1 })
    }

    @Test
    fun webPageLoadsItsUrlAndItsBridgeSetsTheTitleAndShares() {
        TestApp.startHome()
        RouteNavigator.openWebPage("https://example.com/help/fees", true, require = false)
        val intent = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        val page = Robolectric.buildActivity(CommonH5Activity::class.java, intent).setup().get()
        TestApp.idle()
        // single fails if the page holds more than one WebView.
        val webView = findAll(page.window.decorView, WebView::class.java).single()
        // The container must load the URL it was opened with, unchanged.
        assertEquals("https://example.com/help/fees", shadowOf(webView).lastLoadedUrl)

        // What the page's script calls on its "nativeMethod" object.
        val bridge = shadowOf(webView).getJavascriptInterface("nativeMethod")
        // getMethod finds only public methods; setting isAccessible lets invoke succeed when the
        // bridge's own class is not public.
        bridge.javaClass.getMethod("setPageTitle", String::class.java).apply { isAccessible = true }.invoke(bridge, """{"title":"Fees"}""")
        TestApp.idle()
        // The title field of the JSON becomes the screen's title.
        assertEquals("Fees", page.findViewById<TextView>(R.id.title).text.toString())

        bridge.javaClass.getMethod("appShare", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"title":"Fees","url":"https://example.com/help/fees","describe":"What trading costs"}""")
        TestApp.idle()
        val share = ShadowDialog.getLatestDialog()
        // appShare must open the app's share menu as the latest dialog.
        assertTrue(share is ShareMenuDialog)
        assertEquals("https://example.com/help/fees", (share as ShareMenuDialog).shareBean.linkUrl)
        // "Copy link" puts the link on the clipboard; "share" hands title and link to the system's share sheet.
        share.findViewById<View>(R.id.iv_copy_link)!!.performClick()
        val clip = app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        // The clipboard's first item holds the shared link.
        assertEquals("https://example.com/help/fees", clip.getItemAt(0).text.toString())
        // Copying the link also closes the menu.
        assertFalse(share.isShowing)
        // Shared again, this time without describe, to test the share button.
        bridge.javaClass.getMethod("appShare", String::class.java).invoke(bridge, """{"title":"Fees","url":"https://example.com/help/fees"}""")
        TestApp.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_share)!!.performClick()
        val chooser = startedActivities().single { it.action == Intent.ACTION_CHOOSER }
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The text handed to the share sheet is the title, a newline, then the link.
        assertEquals("Fees\nhttps://example.com/help/fees", sent.getStringExtra(Intent.EXTRA_TEXT))

        // The page's links open in the browser, and its back call closes the page.
        bridge.javaClass.getMethod("openBrowser", String::class.java).invoke(bridge, "https://example.com/help/contact")
        // After the chooser was drained, the browser intent is the only new launch.
        val browser = startedActivities().single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/help/contact", browser.dataString)
        bridge.javaClass.getMethod("onBack").invoke(bridge)
        // onBack closes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun sharedLinkOfAPageOpenedWithTheUsersKeysKeepsItsRouteAndDropsTheKeys() {
        TestApp.startHome()
        // Signing in gives the page keys to append when require is true.
        TestApp.signIn("reader@example.com", "secret123")
        // Drops the launches caused by signing in.
        startedActivities()
        RouteNavigator.openWebPage("https://example.com/app#/fees", true, require = true)
        val intent = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        val page = Robolectric.buildActivity(CommonH5Activity::class.java, intent).setup().get()
        TestApp.idle()
        val webView = findAll(page.window.decorView, WebView::class.java).single()
        val loaded = shadowOf(webView).lastLoadedUrl
        // The loaded address must carry a token with a value, not an empty "token=".
        assertTrue(loaded.contains("token=") && !loaded.endsWith("token="))

        // The page shares the address it was loaded with: the link keeps the route, not the user's keys.
        val bridge = shadowOf(webView).getJavascriptInterface("nativeMethod")
        // The page shares the exact address it was loaded with, keys included.
        bridge.javaClass.getMethod("appShare", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"title":"Fees","url":"$loaded"}""")
        TestApp.idle()
        // The menu's link is the address that was opened, with the user's keys removed.
        assertEquals("https://example.com/app#/fees", (ShadowDialog.getLatestDialog() as ShareMenuDialog).shareBean.linkUrl)
    }

    @Test
    fun termsPageAndPdfAreServed() {
        TestApp.startHome()
        startedActivities()
        RouteBuilder("LOGIN_ACTIVITY").navigate()
        // The router's launch is the only queued intent, which single checks.
        val login = Robolectric.buildActivity(ct4.module.login.login.LoginActivity::class.java, startedActivities().single()).setup().get()
        login.findViewById<View>(R.id.tv_register).performClick()
        val register = Robolectric.buildActivity(ct4.module.login.register.RegisterActivity::class.java, startedActivities().single()).setup().get()
        val policy = register.findViewById<TextView>(R.id.tv_policy)
        (policy.text as android.text.Spanned).getSpans(0, policy.text.length, android.text.style.ClickableSpan::class.java).first().onClick(policy)
        val terms = startedActivities().single { it.component?.className == CommonH5Activity::class.java.name }
        // The page the web container loads, as the server answers it.
        val url = terms.getStringExtra("url")!!
        // The URL is fetched directly with OkHttp to check what the server returns for it.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertTrue(it.header("Content-Type")!!.startsWith("text/html"))
            assertTrue(it.body!!.string().contains("<h1>User Agreement</h1>"))
        }

        // The PDF preview downloads a served PDF and shows its page.
        RouteBuilder("PDF_PREVIEW_ACTIVITY").apply { extras.putString("url", TestApp.server.baseUrl() + "/pdf/terms-conditions") }.navigate()
        val pdf = Robolectric.buildActivity(PdfPreviewActivity::class.java, startedActivities().single()).setup().get()
        // Saved in the screen's cache for the PDF renderer (which Robolectric does not run).
        val saved = { pdf.externalCacheDir!!.listFiles()!!.firstOrNull { it.name.endsWith("terms-conditions") && it.length() > 100 } }
        assertTrue("pdf downloaded", waitFor { saved() != null })
        // The saved file must begin with a PDF header.
        assertTrue(saved()!!.readText().startsWith("%PDF-1.4"))
    }

    @Test
    fun analysisDetailBindsItsAdSlots() {
        val home = TestApp.startHome()
        // A new start, not one coming back from the background (where the news calls wait).
        ct4.common.BaseApplication.paused = false
        // The news hub fragment attached to home; its search button opens the search screen.
        val hub = home.supportFragmentManager.fragments.filterIsInstance<ct4.module.news.NewsMainFragment>().first()
        hub.requireView().findViewById<View>(R.id.iv_search).performClick()
        TestApp.idle()
        val search = Robolectric.buildActivity(ct4.module.main.search.SearchActivity::class.java, startedActivities().single()).setup().get()
        val field = search.findViewById<android.widget.EditText>(R.id.et_search)
        field.setText("resistance")
        // The editor action submits the query as the keyboard's search key would.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        TestApp.idle(1)
        // Tab 3 of the search results is selected.
        search.findViewById<TabLayout>(R.id.ind_tab).getTabAt(3)!!.select()
        TestApp.idle()
        // Collects fragments at every depth, since the results fragment sits under child fragment
        // managers.
        fun frags(fs: List<androidx.fragment.app.Fragment>): List<androidx.fragment.app.Fragment> = fs + fs.flatMap { frags(it.childFragmentManager.fragments) }
        var news: ct4.module.news.search.news.SearchNewsFragment? = null
        assertTrue("analysis found", waitFor {
            news = frags(search.supportFragmentManager.fragments).filterIsInstance<ct4.module.news.search.news.SearchNewsFragment>().firstOrNull()
            // Waits until the results contain the item with id n1003.
            news?.adapter?.items?.any { it.newsId == "n1003" } == true
        })
        val rows = findAll(news!!.requireView(), androidx.recyclerview.widget.RecyclerView::class.java).first()
        // Measuring and laying out with a fixed size makes the RecyclerView create its rows; the
        // child index equals the item's position only while all rows up to it fit in 4000 pixels.
        rows.measure(0, 0); rows.layout(0, 0, 720, 4000)
        rows.getChildAt(news!!.adapter.items.indexOfFirst { it.newsId == "n1003" }).performClick()
        // The row's tap must start the analysis detail as the only new launch.
        val detail = Robolectric.buildActivity(com.evretra.bls.market.news.analysis.AnalysisNewsDetailActivity::class.java, startedActivities().single()).setup().get()
        val banner = detail.findViewById<AdView>(R.id.view_ad)
        // runCatching turns any failure to read the ad info before the slot is bound into null, so
        // polling goes on until id 104 appears.
        assertTrue("banner ad bound", waitFor { runCatching { banner.mAdInfo.id }.getOrNull() == 104 })
        assertTrue(banner.isShown)
    }

    @Test
    fun accountTagIsAddedAtLoginAndRemovedAtLogout() {
        firstStartWithPush("TEST")
        // The same device object is read before and after the account changes.
        val device = push.devices.values.first { it.session != null && "TEST" in it.tags }
        val user = TestApp.signIn("tagged@example.com", "secret123")
        // The account tag is "TEST_ACCOUNT_" followed by the signed-in user's id.
        assertTrue("account tag added", waitFor(15) { "TEST_ACCOUNT_${user.userId}" in device.tags })
        // The logout runs directly through the session object, not through a screen.
        ct4.common.user.UserSession.onLogout(false)
        // Logging out must take the account tag back off the device.
        assertTrue("account tag removed", waitFor(15) { "TEST_ACCOUNT_${user.userId}" !in device.tags })
    }

    @Test
    fun messagePushOpensTheMessageWithItsText() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        firstStartWithPush("TEST_SYS")
        // Signing in before the push lets the message open its detail.
        TestApp.signIn("reader@example.com", "secret123")
        // Clears the sign-in's launches.
        startedActivities()
        // Type 2 with data naming the message id 502 makes the tap lead to the message detail.
        val extras = com.google.gson.Gson().toJson(mapOf("type" to 2, "data" to """{"id":502,"type":1,"languageType":3}"""))
        assertTrue(push.send("TEST_SYS", null, 3, mapOf("spushMsgId" to "m502", "title" to "Welcome aboard", "content" to "Your account is ready", "spushExtras" to extras)) > 0)
        val nm = app.getSystemService(NotificationManager::class.java)
        assertTrue("notification shown", waitFor { shadowOf(nm).allNotifications.any { it.extras.getCharSequence("android.title")?.toString() == "Welcome aboard" } })
        val notification = shadowOf(nm).allNotifications.first { it.extras.getCharSequence("android.title")?.toString() == "Welcome aboard" }
        // As in the first push test, building the click screen stands in for the user's tap.
        Robolectric.buildActivity(SPushOpenClickActivity::class.java, shadowOf(notification.contentIntent).savedIntents.last()).setup()
        var opened: Intent? = null
        assertTrue("message opened", waitFor {
            // Kept across polls because each drain removes what it returns.
            opened = opened ?: startedActivities().firstOrNull { it.component?.className == ct4.module.mine.messageCenter.detail.MessageDetailActivity::class.java.name }
            opened != null
        })
        val detail = Robolectric.buildActivity(ct4.module.mine.messageCenter.detail.MessageDetailActivity::class.java, opened).setup().get()
        val web = findAll(detail.window.decorView, WebView::class.java).single()
        // The message text is loaded into the detail's WebView as data, not from a URL.
        assertTrue("message text shown", waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("Your account is ready") == true })
    }

    @Test
    fun webPageImageOpensInThePreview() {
        TestApp.startHome()
        RouteNavigator.openWebPage("https://example.com/news/gallery", true, require = false)
        val intent = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        val page = Robolectric.buildActivity(CommonH5Activity::class.java, intent).setup().get()
        TestApp.idle()
        // The bridge is taken from the page's only WebView.
        val bridge = shadowOf(findAll(page.window.decorView, WebView::class.java).single()).getJavascriptInterface("nativeMethod")
        bridge.javaClass.getMethod("previewImg", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"imgList":["https://example.com/a.png","https://example.com/b.png"],"index":1}""")
        TestApp.idle()

        // The pictures open at the tapped one; a swipe goes to the other, a tap closes them.
        val viewer = ShadowDialog.getLatestDialog()
        val pager = findAll(viewer.window!!.decorView, androidx.viewpager.widget.ViewPager::class.java).single()
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // Setting the item stands in for a swipe.
        pager.currentItem = 0
        TestApp.idle()
        assertEquals(0, pager.currentItem)
        // A tap on a page of the pager closes the viewer.
        pager.getChildAt(0).performClick()
        assertFalse(viewer.isShowing)
    }

    @Test
    fun appUpdateDownloadsThePackageAndHandsItToTheInstaller() {
        val home = TestApp.startHome()
        // Jumps to the tab that indexOfTab gives for 4, without smooth scrolling, so the fragment
        // is ready after one idle.
        home.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.fragment_container).setCurrentItem(home.indexOfTab(4), false)
        TestApp.idle()
        val mine = home.supportFragmentManager.fragments.filterIsInstance<app.module.mine.MineMainFragment>().first()
        // Clears earlier launches so single finds only the settings screen.
        startedActivities()
        mine.viewBinding!!.settings.performClick()
        val settings = Robolectric.buildActivity(ct4.module.mine.setting.SettingActivity::class.java, startedActivities().single()).setup().get()
        (settings.binding as ct4.module.mine.databinding.MineActivitySettingBinding).aboutUs.performClick()
        val about = Robolectric.buildActivity(ct4.module.mine.setting.about.AboutActivity::class.java, startedActivities().single()).setup().get()
        (about.binding as ct4.module.mine.databinding.MineActivityAboutBinding).currentVersion.performClick()
        // Any showing dialog counts as the update offer.
        assertTrue("update offered", waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        var installer: Intent? = null
        assertTrue("installer opened", waitFor {
            // The installer is recognised by the APK MIME type of its intent.
            installer = installer ?: startedActivities().firstOrNull { it.type == "application/vnd.android.package-archive" }
            installer != null
        })
        // The package the server holds for the new version, saved where the installer reads it.
        val apk = java.io.File(app.getExternalFilesDir(null), com.galvenia.common.utils.AppInfoUtils.getAppName() + ".apk")
        // The downloaded package is a zip whose version.txt must hold the server's new version.
        java.util.zip.ZipFile(apk).use { assertEquals("9.0.0 (900)", it.getInputStream(it.getEntry("version.txt")).reader().readText()) }
    }

    @Test
    fun quoteListGuideShowsOnceTheLoadedTabShows() {
        val home = TestApp.startHome()
        // Collects list fragments at every depth of child fragment managers.
        fun lists(fs: List<androidx.fragment.app.Fragment>): List<ct4.module.market.market.list.SymbolListFragment> =
            fs.filterIsInstance<ct4.module.market.market.list.SymbolListFragment>() + fs.flatMap { lists(it.childFragmentManager.fragments) }
        // The quotes tab loads its list before it is shown.
        assertTrue("list loaded", waitFor { lists(home.supportFragmentManager.fragments).any { it.view != null && it.binding.dataListView.adapter.items.isNotEmpty() } })
        // No guide yet, although the list has loaded: the guide waits for the tab to show.
        assertTrue(findAll(home.window.decorView, com.app.hubert.guide.core.GuideLayout::class.java).isEmpty())
        home.findViewById<TabLayout>(R.id.nav_view).getTabAt(home.indexOfTab(2))!!.select()
        // Selecting the quote tab must bring the guide up.
        assertTrue("guide shown", waitFor { findAll(home.window.decorView, com.app.hubert.guide.core.GuideLayout::class.java).isNotEmpty() })
    }

    /**
     * Depth-first walk of the view tree, root included, returning every view of the class in tree
     * order.
     */
    private fun <T : View> findAll(root: View, cls: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (cls.isInstance(v)) out.add(cls.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
