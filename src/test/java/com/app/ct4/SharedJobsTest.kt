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
import com.evretra.bls.uilib.picturepreview.ImagePreviewActivity
import com.google.android.material.tabs.TabLayout
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.RouteNavigator
import ct4.lib.ui.dialog.ShareMenuDialog
import ct4.lib.ui.widget.group.MineCheckBoxItemGroup
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import app.lib.ui.web.CommonH5Activity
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

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()

    private val push: PushService get() = PushService.of(TestApp.server)

    /** Polls [cond] for up to [seconds] s, running the main looper in between. */
    private fun waitFor(seconds: Int = 10, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            TestApp.idle()
            if (cond()) return true
            Thread.sleep(50)
        }
        TestApp.idle()
        return cond()
    }

    /**
     * The first start as a user makes it: the guide's confirm turns push on (socket, tags) and leads
     * home. Returns the home screen once the device is registered on the push server with [tag].
     */
    private fun firstStartWithPush(tag: String): ActivityController<HomeActivity> {
        // Robolectric, reading the app from its resource apk, does not register the manifest's receivers:
        // the push receiver is registered as the manifest declares it.
        app.registerReceiver(PushMessageReceiver(), IntentFilter(MessageDispatcher.ACTION), Context.RECEIVER_NOT_EXPORTED)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val guide = Robolectric.buildActivity(NewGuideActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        guide.findViewById<View>(R.id.layout_focus).performClick()
        TestApp.idle(1)
        guide.findViewById<View>(R.id.btn_confirm).performClick()
        TestApp.idle()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertTrue("device registered with tag $tag", waitFor(15) { push.devices.values.any { it.session != null && tag in it.tags } })
        return home
    }

    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun pushNotificationShowsAndItsTapOpensTheTarget() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        firstStartWithPush("TEST_SYS")
        startedActivities()
        val extras = """{"attachUrl":"https://example.com/notice/42","type":2}"""
        val sent = push.send("TEST_SYS", null, 3, mapOf("spushMsgId" to "m42", "title" to "Notice", "content" to "Trading hours change", "spushExtras" to extras))
        assertTrue(sent > 0)

        val nm = app.getSystemService(NotificationManager::class.java)
        assertTrue("notification shown", waitFor { shadowOf(nm).allNotifications.any { it.extras.getCharSequence("android.title")?.toString() == "Notice" } })
        val notification = shadowOf(nm).allNotifications.first { it.extras.getCharSequence("android.title")?.toString() == "Notice" }
        assertEquals("Trading hours change", notification.extras.getCharSequence("android.text").toString())

        // The user taps it: the notification's intent opens the push SDK's click screen.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(SPushOpenClickActivity::class.java.name, tap.component!!.className)
        Robolectric.buildActivity(SPushOpenClickActivity::class.java, tap).setup()
        var opened: Intent? = null
        assertTrue("target opened", waitFor {
            opened = opened ?: startedActivities().firstOrNull { it.component?.className == CommonH5Activity::class.java.name }
            opened != null
        })
        assertEquals("https://example.com/notice/42", opened!!.getStringExtra("url"))
    }

    @Test
    fun priceAlertPushShowsTheAlertDialog() {
        firstStartWithPush("TEST")
        val data = """{"id":"7","content":"EURUSD rose above 1.1000","date":"2026-12-15 21:40","notify":"4"}"""
        val attach = """{"type":4,"data":${com.google.gson.Gson().toJson(data)}}"""
        val extras = com.google.gson.Gson().toJson(mapOf("attach" to attach))
        assertTrue(push.send("TEST", null, 2, mapOf("spushMsgId" to "a7", "extras" to extras)) > 0)

        assertTrue("alert dialog shown", waitFor {
            ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(R.id.tv_content)?.text?.toString() == "EURUSD rose above 1.1000"
        })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("2026-12-15 21:40", dialog.findViewById<android.widget.TextView>(R.id.tv_time).text.toString())
        // "I know" closes it, and the queue of global dialogs goes on.
        dialog.findViewById<View>(R.id.bt_cancel).performClick()
        TestApp.idle(1)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun pushSwitchOffRemovesTheDeviceNoticeTag() {
        firstStartWithPush("TEST_NOTICE")
        val device = push.devices.values.first { it.session != null && "TEST_NOTICE" in it.tags }
        RouteBuilder("MINE_PUSH_SETTING").navigate()
        val settings = Robolectric.buildActivity(PushSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val switch = settings.findViewById<MineCheckBoxItemGroup>(R.id.system_notification).switchView
        assertTrue(switch.isChecked)
        switch.performClick()

        assertTrue("notice tag removed", waitFor { "TEST_NOTICE" !in device.tags })
        assertTrue("other tags kept", "TEST" in device.tags)
    }

    @Test
    fun adSlotShowsItsAdAndCountsTheClick() {
        val home = TestApp.startHome()
        home.findViewById<TabLayout>(R.id.nav_view).getTabAt(home.indexOfTab(2))!!.select()
        TestApp.idle()
        var ad: AdView? = null
        assertTrue("quote tab ad shown", waitFor {
            ad = findAll(home.window.decorView, AdView::class.java).firstOrNull { it.isShown }
            ad != null
        })
        assertEquals(101, ad!!.mAdInfo.id)
        val before = SharedService.of(TestApp.server).clicks(101)
        startedActivities()
        ad!!.getChildAt(0).performClick()
        TestApp.idle()

        val web = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        assertTrue(web.getStringExtra("url")!!.startsWith("https://example.com/ads/holiday-hours"))
        assertTrue("click counted", waitFor { SharedService.of(TestApp.server).clicks(101) == before + 1 })
    }

    @Test
    fun webPageLoadsItsUrlAndItsBridgeSetsTheTitleAndShares() {
        TestApp.startHome()
        RouteNavigator.openWebPage("https://example.com/help/fees", true, require = false)
        val intent = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        val page = Robolectric.buildActivity(CommonH5Activity::class.java, intent).setup().get()
        TestApp.idle()
        val webView = findAll(page.window.decorView, WebView::class.java).single()
        assertEquals("https://example.com/help/fees", shadowOf(webView).lastLoadedUrl)

        // What the page's script calls on its "nativeMethod" object.
        val bridge = shadowOf(webView).getJavascriptInterface("nativeMethod")
        bridge.javaClass.getMethod("setPageTitle", String::class.java).apply { isAccessible = true }.invoke(bridge, """{"title":"Fees"}""")
        TestApp.idle()
        assertEquals("Fees", page.findViewById<TextView>(R.id.title).text.toString())

        bridge.javaClass.getMethod("appShare", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"title":"Fees","url":"https://example.com/help/fees","describe":"What trading costs"}""")
        TestApp.idle()
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share is ShareMenuDialog)
        assertEquals("https://example.com/help/fees", (share as ShareMenuDialog).shareBean.linkUrl)
    }

    @Test
    fun webPageImageOpensInThePreview() {
        TestApp.startHome()
        RouteNavigator.openWebPage("https://example.com/news/gallery", true, require = false)
        val intent = startedActivities().first { it.component?.className == CommonH5Activity::class.java.name }
        val page = Robolectric.buildActivity(CommonH5Activity::class.java, intent).setup().get()
        TestApp.idle()
        val bridge = shadowOf(findAll(page.window.decorView, WebView::class.java).single()).getJavascriptInterface("nativeMethod")
        bridge.javaClass.getMethod("previewImg", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"imgList":["https://example.com/a.png","https://example.com/b.png"],"index":1}""")
        TestApp.idle()

        val preview = startedActivities().first { it.component?.className == ImagePreviewActivity::class.java.name }
        assertEquals("https://example.com/b.png", preview.getStringExtra("image_url"))
        val screen = Robolectric.buildActivity(ImagePreviewActivity::class.java, preview).setup().get()
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }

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
