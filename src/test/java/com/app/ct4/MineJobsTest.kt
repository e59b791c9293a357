/*
 * Robolectric tests drive the app's mine area from HomeActivity through to the server that TestApp
 * runs. They check both what the screens show and what the server's state holds afterwards.
 * Screens are walked with next(): it pops the intent the last tap started, stops the screen under
 * it and builds the new activity from that same intent, while the shown list keeps the stack. Web
 * pages are answered by posting their forms straight to the server with submit(), then calling the
 * page's nativeMethod bridge by reflection. Server state, MineService and the app's static caches
 * are shared, so resetCaches runs before each test and endProcess after it.
 */
package com.app.ct4

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import android.view.View
import android.webkit.WebView
import app.lib.ui.web.CommonH5Activity
import app.lib.ui.web.TradeAccountH5Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.module.mine.MineMainFragment
import app.module.mine.R
import ct4.common.language.Language
import ct4.common.language.LanguageHelper
import ct4.common.user.UserSession
import ct4.module.login.login.LoginActivity
import ct4.module.main.home.HomeActivity
import ct4.module.mine.customer.CustomerServiceActivity
import ct4.module.mine.databinding.MineActivityAboutBinding
import ct4.module.mine.databinding.MineActivityChangePasswordUserBinding
import ct4.module.mine.databinding.MineActivityFeedbackBinding
import ct4.module.mine.databinding.MineActivityMessageCenterBinding
import ct4.module.mine.databinding.MineActivitySettingBinding
import ct4.module.mine.databinding.MineActivityUnbindBinding
import ct4.module.mine.messageCenter.MessageCenterActivity
import ct4.module.mine.messageCenter.MessageListAdapter
import ct4.module.mine.messageCenter.bean.MessageItem
import ct4.module.mine.messageCenter.detail.MessageDetailActivity
import ct4.module.mine.setting.SettingActivity
import ct4.module.mine.test.APIEnvSettingActivity
import ct4.module.mine.databinding.ActivityApiEnvSettingBinding
import env.EnvHolder
import ct4.module.mine.setting.timezone.TimeZoneSelectionActivity
import ct4.common.helper.TimeZoneHelper
import prefs.PreferenceStore
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.bindphone.BindPhoneActivity
import ct4.module.mine.setting.privacyProtection.PrivacyProtectionActivity
import ct4.module.mine.dialog.CancelAccountDialog
import ct4.module.mine.setting.about.AboutActivity
import ct4.module.mine.setting.about.feedback.FeedbackActivity
import ct4.module.mine.setting.changePassword.ChangeLoginPwdActivity
import ct4.module.mine.setting.language.LanguageSettingActivity
import ct4.module.mine.setting.personaldata.PersonalDataActivity
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.setting.theme.ThemeSettingActivity
import ct4.module.mine.setting.unbind.UnbindActivity
import ct4.module.mine.setting.updowncolorsetting.UpDownColorSettingActivity
import ct4.module.mine.widget.UpDownColorWidget
import ct4.common.simpleRouter.RouteBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.MineService
import com.yalantis.ucrop.UCrop
import theme.ThemeColors
import ct4.module.mine.widget.UpDownColorSettingView

/**
 * The mine area's jobs, each from the app's start: the mine tab, settings (theme, language,
 * up/down colours), about with its update check, sign-out, feedback, message centre and detail,
 * password change, unbinding a contact, personal data, customer service.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The bare read happens for whatever reading the property does before any test runs;
            // its value is discarded.
            TestApp.server
            // The object store of the avatar upload is the stand-in server's bucket path.
            System.setProperty("cos.host.format", TestApp.server.baseUrl() + "/cos/\${bucket}?key=")
        }
    }

    /** The app's in-memory caches outlive one test's application: start each job signed out, in the default language. */
    @Before
    fun resetCaches() {
        UserSession.cachedUser = null
        // Clearing the cached zone makes the next getTimeZone2() read the stored choice again.
        // timeZoneChoiceIsKept relies on this to prove that a choice was saved and not only
        // cached.
        TimeZoneHelper.cachedTimeZone = null
        LanguageHelper.currentLanguage = LanguageHelper.DEFAULT_LANGUAGE
    }

    /** The app ends with the test, so that a later test's sign-in does not reach this test's screens. */
    @After
    fun endProcess() = TestApp.endProcess()

    /**
     * A getter, not a stored field: each read fetches the current application, which is a new
     * object for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter, so it always reads the state of the server as it is at that moment.
     */
    private val state get() = TestApp.server.state

    /**
     * Selects the tab with animation off (false) and idles so the fragment is created. first()
     * throws if no MineMainFragment is attached yet.
     */
    private fun openMineTab(home: HomeActivity): MineMainFragment {
        // indexOfTab(4) turns tab 4 into the pager position that HomeActivity uses for it.
        home.findViewById<ViewPager2>(ct4.module.main.R.id.fragment_container).setCurrentItem(home.indexOfTab(4), false)
        TestApp.idle()
        return home.supportFragmentManager.fragments.filterIsInstance<MineMainFragment>().first()
    }

    /** Drops the screens started so far. */
    private fun drain() {
        // Each read of nextStartedActivity removes one queued intent, so the loop empties the
        // queue. Without it, next() would pop an earlier start, such as one made while the home
        // screen loaded, and fail its class check.
        while (shadowOf(app).nextStartedActivity != null) { }
    }

    /** The screens shown, the top one last. */
    private val shown = ArrayList<Activity>()

    /**
     * The home activity becomes the bottom of the shown stack, so the first next() pauses and
     * stops it.
     */
    private fun startHome(): HomeActivity = TestApp.startHome().also { shown += it }

    /** The screen the last action started, created and resumed; the one under it goes to the background. */
    private fun <T : Activity> next(cls: Class<T>): T {
        // Idling first lets a start that was posted to the main looper reach the queue before it
        // is read.
        TestApp.idle()
        // Only the oldest queued intent is taken. If a tap started two screens, the second stays
        // queued for the following next().
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen was started, expected ${cls.simpleName}")
        // Comparing class names catches a tap that opened a different screen than the one
        // expected.
        assertEquals(cls.name, intent.component!!.className)
        shown.lastOrNull()?.let {
            // A screen that already called finish() is leaving on its own, so it is neither paused
            // nor stopped a second time.
            if (!it.isFinishing) {
                val instrumentation = ShadowInstrumentation.getInstrumentation()
                instrumentation.callActivityOnPause(it)
                instrumentation.callActivityOnStop(it)
                // As on a device, a stopped screen's window is no longer laid out.
                val root = it.window.decorView.javaClass.getMethod("getViewRootImpl").invoke(it.window.decorView)
                // setWindowStopped(true) is private and needs isAccessible first. The root's class
                // is looked up at run time, so a missing method quietly yields null instead of a
                // failure.
                root?.javaClass?.getDeclaredMethod("setWindowStopped", Boolean::class.javaPrimitiveType)
                    ?.apply { isAccessible = true }?.invoke(root, true)
            }
        }
        // Building from the popped intent passes its extras, such as common_type_key, to the new
        // screen. setup() takes it through create, start and resume.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // The new screen goes on top, so that the next call to next() stops it in turn.
        shown += activity
        TestApp.idle()
        return activity
    }

    /**
     * Turns TestApp.waitFor's false into a failure that names what was awaited. The wait lasts 15
     * seconds unless a test passes another value.
     */
    private fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) {
        if (!TestApp.waitFor(seconds, condition)) throw AssertionError("timed out waiting for $what")
    }

    /** A web page's [form] sent as its browser sends it (a POST to the page at [url]); the page's answer. */
    private fun submit(url: String, form: String): String {
        // The form must already be URL-encoded. In "name=Jo+Kay" the + stands for a space, and in
        // "%3F" the code stands for "?".
        val post = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // toByteArray() encodes in UTF-8. use closes the stream, which sends the body before the
        // answer is read.
        post.outputStream.use { it.write(form.toByteArray()) }
        // On an HTTP status of 400 or more, HttpURLConnection throws from inputStream, so a
        // refused form fails the test there.
        return post.inputStream.bufferedReader().readText()
    }

    /**
     * The texts of every TextView under root. Callers only test membership, so their order does
     * not matter.
     */
    private fun texts(root: View): List<String> =
        TestApp.find(root, TextView::class.java).map { it.text.toString() }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog shown")

    private fun pressPositive(dialog: Dialog) {
        // The AndroidX and platform AlertDialog classes share no getButton type, so each needs its
        // own branch. Any other dialog fails the test.
        when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            else -> throw AssertionError("not an alert: $dialog")
        }
        // Lets work posted by the button's listener run before the caller checks its effects.
        TestApp.idle()
    }

    private fun settingsFromMine(): SettingActivity {
        val mine = openMineTab(startHome())
        // Drained after the home screen is up, so the next() below sees only the settings screen.
        drain()
        mine.viewBinding!!.settings.performClick()
        return next(SettingActivity::class.java)
    }

    // ---- the mine tab

    @Test
    fun mineTabOffersSignInToVisitors() {
        val mine = openMineTab(startHome())
        val b = mine.viewBinding!!
        // A visitor sees only the sign-in block. Both the signed-in block and the warning stay
        // gone.
        assertEquals(View.VISIBLE, b.clUnLogin.visibility)
        assertEquals(View.GONE, b.clLogin.visibility)
        assertEquals(View.GONE, b.warning.visibility)
        drain()
        // The sign-in entry is expected to start LoginActivity, and next() fails otherwise.
        b.logRegister.performClick()
        next(LoginActivity::class.java)
    }

    @Test
    fun mineTabShowsTheSignedInUserAndVerification() {
        val user = state.addUser("verified@example.com", "Secret123")
        // With auths[1] set to 2, the tab must show mine_has_auth. The next test sets 1 and
        // expects the under-review text.
        MineService.of(user).auths[1] = 2
        TestApp.signIn("verified@example.com", "Secret123")
        val mine = openMineTab(startHome())
        val b = mine.viewBinding!!
        waitFor("the user's name") { b.tvUserName.text.toString() == "verified" }
        assertEquals(View.VISIBLE, b.clLogin.visibility)
        assertEquals(View.GONE, b.clUnLogin.visibility)
        waitFor("the verification state") { b.tvUnAuth.text.toString() == app.getString(R.string.mine_has_auth) }
        // Once verified, the entry is disabled. verificationUnderReviewKeepsTheEntryOpen checks
        // that it stays enabled while under review.
        assertFalse(b.clUnAuth.isEnabled)
    }

    @Test
    fun verificationUnderReviewKeepsTheEntryOpen() {
        val user = state.addUser("review@example.com", "Secret123")
        MineService.of(user).auths[1] = 1
        TestApp.signIn("review@example.com", "Secret123")
        val b = openMineTab(startHome()).viewBinding!!
        waitFor("the verification state") { b.tvUnAuth.text.toString() == app.getString(R.string.mine_auth_state_under_review) }
        assertTrue(b.clUnAuth.isEnabled)
    }

    @Test
    fun verifyingTheIdentityPutsItUnderReview() {
        val user = state.addUser("kyc@example.com", "Secret123")
        TestApp.signIn("kyc@example.com", "Secret123")
        val mine = openMineTab(startHome())
        drain()
        mine.viewBinding!!.clUnAuth.performClick()
        val screen = next(TradeAccountH5Activity::class.java)
        val web = TestApp.find(screen.window.decorView, WebView::class.java).single()
        // The form goes to the URL the web view last loaded, the page that would hold it. The
        // server's answer page is kept for the check below.
        val answer = submit(shadowOf(web).lastLoadedUrl, "name=Jo+Kay&idNumber=X1234567")
        // Posting the identity form alone moves auths[1] to 1, the value the earlier test shows as
        // under review.
        assertEquals(1, MineService.of(user).auths[1])
        // The answer is passed as the message, so a failure prints the whole page.
        assertTrue(answer, answer.contains("nativeMethod.authUserSuccess()"))
        val bridge = shadowOf(web).getJavascriptInterface("nativeMethod")
        // The object registered under nativeMethod is called by reflection, as the page's script
        // would call it. isAccessible allows for a class that is not public.
        bridge.javaClass.getMethod("authUserSuccess").apply { isAccessible = true }.invoke(bridge)
        TestApp.idle()
        // The bridge call is what closes the screen, so finishing is checked only after idling.
        assertTrue(screen.isFinishing)
    }

    // ---- settings

    @Test
    fun themeSettingStoresDarkMode() {
        val settings = settingsFromMine()
        val sb = settings.binding as MineActivitySettingBinding
        // The sign-out row stays gone while nobody is signed in. signOutEndsTheSession checks that
        // it is visible after a sign-in.
        assertEquals(View.GONE, sb.signOut.visibility)
        sb.theme.performClick()
        val theme = next(ThemeSettingActivity::class.java)
        TestApp.idle(1)
        // This guard times taps by the wall clock: a user's pause between two taps.
        TestApp.pass(600)
        theme.binding.llDark.performClick()
        TestApp.idle(1)
        // Tapping the dark row stores 2 under ThemeMode. -1 is returned only if nothing was
        // stored, which would fail the test.
        assertEquals(2, app.getSharedPreferences("sp_theme", Context.MODE_PRIVATE).getInt("ThemeMode", -1))
    }

    @Test
    fun upDownColourSettingSelectsAPreset() {
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).settingColorTheme.performClick()
        val colours = next(UpDownColorSettingActivity::class.java)
        val widget = TestApp.find(colours.window.decorView, UpDownColorWidget::class.java).first()
        // Takes the first preset that is not yet selected, so the tap is a real change. first()
        // throws if all are selected.
        val other = widget.settingViews.first { !it.binding.checkbox.isSelected }
        other.performClick()
        TestApp.idle(1)
        assertTrue(other.binding.checkbox.isSelected)
        // Exactly one preset may be selected after the tap, so the old one must have been cleared.
        assertEquals(1, widget.settingViews.count { it.binding.checkbox.isSelected })
        // The selection reaches the app-wide ThemeColors as well as the widget.
        assertEquals(other.colorMode, ThemeColors.selected())
    }

    @Test
    fun languageSettingTellsTheServerAndSwitchesTheApp() {
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).language.performClick()
        val language = next(LanguageSettingActivity::class.java)
        val list = TestApp.find(language.window.decorView, RecyclerView::class.java).first()
        // Without a measured and laid out size, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null. 720 by 1280 pixels is the configured
        // 360dp by 640dp at xhdpi's density of 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        // The test takes the adapter position of Spanish to be its index in SUPPORTED_LANGUAGES.
        val index = LanguageHelper.SUPPORTED_LANGUAGES.indexOf(Language.ES)
        try {
            // The !! fails if Spanish's row lies outside the laid-out 1280 pixels and so has no
            // view holder.
            list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            waitFor("the language change") { LanguageHelper.currentLanguage == Language.ES }
            // The server must have received "es" for the device, and the app must also have stored
            // the language and switched its locales.
            assertTrue(MineService.deviceLanguages.containsValue("es"))
            // Stored as Language.ES.code under language_type. The default of 0 is returned only if
            // nothing was stored.
            assertEquals(Language.ES.code, app.getSharedPreferences("sp_language", Context.MODE_PRIVATE).getInt("language_type", 0))
            assertEquals("es", AppCompatDelegate.getApplicationLocales()[0]!!.language)
        } finally {
            // The app-wide locale outlives the test's application.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
            // Lets the locale reset take effect before the next test starts.
            TestApp.idle()
        }
    }

    @Test
    fun pushSettingSwitchIsSaved() {
        // The returned bean carries the userId used to find this user in the server's state.
        val user = TestApp.signIn("pushy@example.com", "Secret123")
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).messagePush.performClick()
        val screen = next(PushSettingActivity::class.java)
        val b = screen.binding
        // The newsletter switch being on shows that the settings were loaded from the server
        // before the tap.
        waitFor("the push settings") { b.newsletter.switchView.isChecked }
        b.newsletter.switchView.performClick()
        // The tap turns aiNewsPushStatus to 0, while sysPushStatus stays at 1. Only the tapped
        // switch may change.
        waitFor("the saved switch") { MineService.of(state.users[user.userId]!!).push["aiNewsPushStatus"] == 0 }
        assertEquals(1, MineService.of(state.users[user.userId]!!).push["sysPushStatus"])
    }

    @Test
    fun timeZoneChoiceIsKept() {
        startHome()
        drain()
        // The route opens the screen directly, without a path through the settings menus.
        RouteBuilder("MINE_TIMEZONE_SELECTION_ACTIVITY").navigate()
        val screen = next(TimeZoneSelectionActivity::class.java)
        val list = screen.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        val zones = TimeZoneHelper.timeZoneList
        val current = TimeZoneHelper.getTimeZone2().rawOffset
        // Picks the first row whose offset differs from the current one and whose view is laid
        // out. If the current offset is 0 and row 0 also has 0, row 1 is taken if its offset
        // differs and it is bound. first() throws if no row qualifies.
        val index = (0 until list.adapter!!.itemCount).first { zones[it].rawOffset != current && list.findViewHolderForAdapterPosition(it) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        TestApp.idle()
        // The toolbar's right-hand action saves the choice and closes the screen.
        screen.binding.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        TestApp.idle()
        assertTrue(screen.isFinishing)
        // The chosen zone's id is stored under SP_TIMEZONE, with an empty string if absent.
        assertEquals(zones[index].id, PreferenceStore.getString(PreferenceStore.instance.fileName, "SP_TIMEZONE", ""))
        TimeZoneHelper.cachedTimeZone = null
        // Read after the cache is cleared, the offset can only come from the stored id.
        assertEquals(zones[index].rawOffset, TimeZoneHelper.getTimeZone2().rawOffset)
    }

    // ---- about and the update check

    @Test
    fun settingsMarkAndAboutOffersTheNewerVersion() {
        val settings = settingsFromMine()
        val sb = settings.binding as MineActivitySettingBinding
        // The New mark in the about row shows the update check found a newer version before about
        // is opened.
        waitFor("the update mark") { texts(sb.aboutUs).contains("New") }
        drain()
        sb.aboutUs.performClick()
        val about = next(AboutActivity::class.java)
        (about.binding as MineActivityAboutBinding).currentVersion.performClick()
        // The dialog may appear only after the server answers, so the test waits for a showing
        // one.
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val shown = texts(latestDialog().window!!.decorView)
        // The list is printed on failure. It must hold the newer version that the server reports.
        assertTrue(shown.toString(), shown.contains("9.0.0"))
    }

    // ---- sign out

    @Test
    fun signOutEndsTheSession() {
        val user = TestApp.signIn("leaving@example.com", "Secret123")
        val settings = settingsFromMine()
        val sb = settings.binding as MineActivitySettingBinding
        assertEquals(View.VISIBLE, sb.signOut.visibility)
        sb.signOut.performClick()
        TestApp.idle()
        // Confirms the sign-out in the dialog the button opened.
        pressPositive(latestDialog())
        waitFor("the sign-out") { !UserSession.isLoggedIn() }
        // The server must drop the session's token, not only the app's copy.
        assertFalse(state.tokens.containsKey(user.token))
    }

    // ---- feedback

    @Test
    fun feedbackReachesTheServer() {
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).aboutUs.performClick()
        val about = next(AboutActivity::class.java)
        (about.binding as MineActivityAboutBinding).feedback.performClick()
        val feedback = next(FeedbackActivity::class.java)
        val fb = feedback.binding as MineActivityFeedbackBinding
        // A picture from the system picker goes up to the server, which shows it back.
        fb.addImage.performClick()
        // A 32 by 32 red PNG is written to the cache directory, so the upload can be compared byte
        // for byte.
        val picture = File(app.cacheDir, "screen.png").apply {
            val bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picker's request is taken from the screen's queue, and its result is returned with
        // the file's URI.
        val pick = shadowOf(feedback).nextStartedActivityForResult ?: throw AssertionError("no picker opened")
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The add icon is hidden once the picture is shown back, which happens after the upload.
        waitFor("the uploaded picture", 15) { fb.addIcon.visibility == View.GONE }
        // Exactly one stored object may lie under /media/feedback/, and single() fails on none or
        // several.
        val stored = MineService.objects.entries.single { it.key.startsWith("/media/feedback/") }
        // The stored bytes must equal the file's bytes, so the picture goes up unchanged.
        assertTrue(stored.value.contentEquals(picture.readBytes()))
        // The shared list may already hold entries, so growth is measured from its size now.
        val before = MineService.feedback.size
        fb.suggestionsEdit.setText("The chart freezes after a rotation")
        fb.contactEdit.setText("+44 7700 900123")
        fb.confirm.performClick()
        waitFor("the feedback") { MineService.feedback.size > before }
        val sent = MineService.feedback.last()
        assertEquals("The chart freezes after a rotation", sent["content"])
        assertEquals("+44 7700 900123", sent["contact"])
        // This screen's feedback is sent with type 1, next to the typed text and contact.
        assertEquals(1, sent["type"])
    }

    @Test
    fun emptyFeedbackIsNotSent() {
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).aboutUs.performClick()
        val about = next(AboutActivity::class.java)
        (about.binding as MineActivityAboutBinding).feedback.performClick()
        val feedback = next(FeedbackActivity::class.java)
        val before = MineService.feedback.size
        (feedback.binding as MineActivityFeedbackBinding).confirm.performClick()
        TestApp.idle(1)
        // Gives a request time to arrive, if one were sent, before checking that none did.
        TestApp.pass(300)
        assertEquals(before, MineService.feedback.size)
        // The app refuses it itself, before any call.
        assertEquals(feedback.getString(R.string.mine_feedback_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    // ---- messages

    @Test
    fun messageCentreListsNoticesAndOpensOne() {
        TestApp.signIn("reader@example.com", "Secret123")
        val mine = openMineTab(startHome())
        drain()
        mine.viewBinding!!.message.performClick()
        val centre = next(MessageCenterActivity::class.java)
        val rv = (centre.binding as MineActivityMessageCenterBinding).msgRv
        val adapter = rv.adapter as MessageListAdapter
        // Waits for exactly three notices. The list also holds items of other kinds.
        waitFor("the notices") { adapter.items.filterIsInstance<MessageItem.NoticeListBean>().size == 3 }
        val notices = adapter.items.filterIsInstance<MessageItem.NoticeListBean>()
        // The notices must arrive in this order.
        assertEquals(listOf("Security reminder", "Welcome aboard", "Scheduled maintenance"), notices.map { it.title })
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1280)
        drain()
        // The position comes from the full item list, not the filtered notices, because the
        // adapter's positions count every item.
        val position = adapter.items.indexOf(notices[0])
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val detail = next(MessageDetailActivity::class.java)
        waitFor("the notice's text") {
            TestApp.find(detail.window.decorView, WebView::class.java).any {
                // The detail text arrives through loadDataWithBaseURL, so that call's data is
                // searched, not a loaded URL.
                shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("Never share your verification codes") == true
            }
        }
    }

    @Test
    fun visitorsSeeOnlyPublicNotices() {
        startHome()
        drain()
        RouteBuilder("MINE_MESSAGE_CENTER_ACTIVITY").navigate()
        val centre = next(MessageCenterActivity::class.java)
        val adapter = (centre.binding as MineActivityMessageCenterBinding).msgRv.adapter as MessageListAdapter
        waitFor("the notices") { adapter.items.filterIsInstance<MessageItem.NoticeListBean>().isNotEmpty() }
        val notices = adapter.items.filterIsInstance<MessageItem.NoticeListBean>()
        // A visitor gets only the one public notice out of the three that a signed-in reader sees.
        assertEquals(listOf("Scheduled maintenance"), notices.map { it.title })
        // A system announcement opens as a web page, which the server fills with its own text.
        val rv = (centre.binding as MineActivityMessageCenterBinding).msgRv
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1280)
        drain()
        rv.findViewHolderForAdapterPosition(adapter.items.indexOf(notices[0]))!!.itemView.performClick()
        val page = next(CommonH5Activity::class.java)
        val url = shadowOf(TestApp.find(page.window.decorView, WebView::class.java).single()).lastLoadedUrl
        // The page URL carries the notice's id and a serviceType, with en as the language segment.
        assertTrue(url, url.contains("/en/rich-text?id=501&serviceType=2"))
        // The page's text is fetched straight from the server with a GET.
        assertTrue(java.net.URL(url).readText().contains("Trading services pause on Saturday"))
    }

    // ---- account security

    @Test
    fun changingThePasswordReachesTheServer() {
        TestApp.signIn("changer@example.com", "Secret123")
        startHome()
        drain()
        RouteBuilder("MINE_CHANGE_PASSWORD_ACTIVITY").navigate()
        val screen = next(ChangeLoginPwdActivity::class.java)
        val b = screen.binding as MineActivityChangePasswordUserBinding
        b.inputOldPassword.editText.setText("Secret123")
        b.inputNewPassword.editText.setText("Better456!")
        b.inputConfirmPassword.editText.setText("Better456!")
        b.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        // The server must hold the new password, and the session must then end.
        waitFor("the password change") { state.userByAccount("changer@example.com", null)!!.password == "Better456!" }
        // The screen takes the server's confirmation: the session ends, to sign in with the new password.
        waitFor("the sign-out") { !UserSession.isLoggedIn() }
    }

    @Test
    fun aWrongCurrentPasswordChangesNothing() {
        TestApp.signIn("keeper@example.com", "Secret123")
        startHome()
        drain()
        RouteBuilder("MINE_CHANGE_PASSWORD_ACTIVITY").navigate()
        val b = next(ChangeLoginPwdActivity::class.java).binding as MineActivityChangePasswordUserBinding
        b.inputOldPassword.editText.setText("Wrong999")
        b.inputNewPassword.editText.setText("Better456!")
        b.inputConfirmPassword.editText.setText("Better456!")
        b.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        // The server's refusal reaches the user.
        waitFor("the refusal") { TestApp.idle(1); org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Wrong password" }
        // Neither the stored password nor the session may change after the refusal.
        assertEquals("Secret123", state.userByAccount("keeper@example.com", null)!!.password)
        assertTrue(UserSession.isLoggedIn())
    }

    @Test
    fun unbindingTheEmailNeedsThePasswordAndAnotherContact() {
        val user = state.addUser("twoway@example.com", "Secret123")
        TestApp.signIn("twoway@example.com", "Secret123")
        startHome()
        drain()
        // Only e-mail bound: it is the last way to sign in and stays.
        RouteBuilder("MINE_UNBIND_ACTIVITY").apply { extras.putInt("common_type_key", 2) }.navigate()
        var screen = next(UnbindActivity::class.java)
        var b = screen.binding as MineActivityUnbindBinding
        b.etPassword.editText.setText("Secret123")
        b.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        // Gives the refused attempt time to act before checking that the account is unchanged.
        TestApp.idle(1); TestApp.pass(500)
        assertEquals("twoway@example.com", user.account)

        // A second, phone contact is added on the server, so that the e-mail is no longer the only
        // way to sign in.
        user.secondPhone = "7700900123"
        user.secondAreaCode = "44"
        RouteBuilder("MINE_UNBIND_ACTIVITY").apply { extras.putInt("common_type_key", 2) }.navigate()
        screen = next(UnbindActivity::class.java)
        b = screen.binding as MineActivityUnbindBinding
        b.etPassword.editText.setText("Secret123")
        b.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        // The user's email flag going false marks the unbinding. The account then becomes the
        // phone number.
        waitFor("the unbinding") { !user.email }
        assertEquals("7700900123", user.account)
        // No second e-mail is left either.
        assertNull(user.secondEmail)
        waitFor("the screen to close") { screen.isFinishing }
    }

    @Test
    fun accountSecurityShowsTheBoundContactsAndCancelsTheAccount() {
        val bean = TestApp.signIn("security@example.com", "Secret123")
        // The bean's userId finds the server's own record, which the test edits directly.
        val user = state.users[bean.userId]!!
        user.secondPhone = "7700900456"
        user.secondAreaCode = "44"
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).accountSecurity.performClick()
        val screen = next(AccountSecurityActivity::class.java)
        waitFor("the bound contacts") {
            // Both bound contacts must appear in their rows, so the screen waits for both at once.
            texts(screen.binding.emailAddress).any { it.contains("security@example.com") } &&
                texts(screen.binding.phoneNumber).any { it.contains("7700900456") }
        }
        screen.binding.cancelAccount.performClick()
        TestApp.idle()
        // The cast fails if the latest dialog is of another type.
        val dialog = latestDialog() as CancelAccountDialog
        dialog.binding.applyCancellation.performClick()
        // waitFor returns false after 3 seconds if the user still exists. The first tap, made
        // before agreeing, must cancel nothing.
        assertFalse("no cancellation before the user agrees", TestApp.waitFor(3) { state.users[bean.userId] == null })
        dialog.binding.agreeReminderGroup.performClick()
        // The reminder is ticked first, and only then does the apply tap go through.
        dialog.binding.applyCancellation.performClick()
        waitFor("the cancellation") { !UserSession.isLoggedIn() }
        assertNull(state.users[bean.userId])
        // The account can no longer be found by its e-mail either.
        assertNull(state.userByAccount("security@example.com", null))
    }

    @Test
    fun bindingAPhoneTakesTheSmsCode() {
        val bean = TestApp.signIn("nophone@example.com", "Secret123")
        val user = state.users[bean.userId]!!
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).accountSecurity.performClick()
        val security = next(AccountSecurityActivity::class.java)
        security.binding.phoneNumber.performClick()
        val b = next(BindPhoneActivity::class.java).binding
        // The area of the user's IP is handed to the phone field a moment after it arrives.
        waitFor("the area of the user") { TestApp.idle(1); b.etPhone.selectedCountry != null }
        // With no number typed no code is sent, and the button does not count down and keeps its label.
        val label = b.etVerificationCode.end.text.toString()
        b.etVerificationCode.end.performClick()
        TestApp.idle()
        // An empty number starts no countdown, so no code was asked for.
        assertFalse(b.etVerificationCode.isCountingDown)
        assertEquals(label, b.etVerificationCode.end.text.toString())
        b.etPhone.editInputView.setText("7700900777")
        // The server keys sent codes by country code, a hyphen and the number. With code 44 the
        // key would be 44-7700900777.
        val sentTo = "${b.etPhone.selectedCountry!!.code}-7700900777"
        b.etVerificationCode.end.performClick()
        waitFor("the SMS code") { state.codes[sentTo] != null }
        // The code the server recorded is typed in, as the user would type it from the SMS.
        b.etVerificationCode.editText.setText(state.codes[sentTo])
        b.tvConfirm.performClick()
        waitFor("the bound phone") { user.secondPhone == "7700900777" }
    }

    @Test
    fun aGoogleAccountIsBoundThenUnbound() {
        val bean = TestApp.signIn("linker@example.com", "Secret123")
        val user = state.users[bean.userId]!!
        // Returns the third-party account's data, whose uid builds the expected id below.
        val google = TestApp.thirdParty(9, "linker")
        val settings = settingsFromMine()
        (settings.binding as MineActivitySettingBinding).accountSecurity.performClick()
        val security = next(AccountSecurityActivity::class.java)
        security.binding.google.performClick()
        TestApp.idle()
        // Google's sign-in screen answers with the account; the server binds it to the user.
        val signIn = generateSequence { shadowOf(security).nextStartedActivityForResult }.first { it.intent.component!!.className.endsWith("SignInHubActivity") }
        shadowOf(security).receiveResult(signIn.intent, Activity.RESULT_OK, TestApp.googleSignIn(google, "linker@example.com"))
        // The row's isUntied() turns true once the server has bound the account.
        waitFor("the bound Google row") { security.binding.google.isUntied() }
        // Bound ids take the form of the type, a colon and the uid. Here that is 9 followed by the
        // account's uid.
        assertEquals(setOf("9:" + google["uid"]), user.thirdIds)
        // A tap on the bound row offers to unbind it.
        security.binding.google.performClick()
        TestApp.idle()
        (latestDialog() as ct4.lib.ui.dialog.CT4AlertDialog).findViewById<View>(ct4.lib.ui.R.id.tv_positive)!!.performClick()
        waitFor("the unbound Google row") { !security.binding.google.isUntied() }
        // Unbinding leaves the user with no third-party ids at all.
        assertTrue(user.thirdIds.isEmpty())
    }

    @Test
    fun hidingAmountsInTheBackgroundIsKept() {
        TestApp.signIn("private@example.com", "Secret123")
        val mine = openMineTab(startHome())
        drain()
        mine.viewBinding!!.ivPrivate.performClick()
        var screen = next(PrivacyProtectionActivity::class.java)
        // A new user starts with the option off.
        assertFalse(screen.binding.backgroundHoldCb.isChecked)
        // A tap on the row ticks the box, as a tap on the box does.
        screen.binding.backgroundHoldTime.performClick()
        assertTrue(screen.binding.backgroundHoldCb.isChecked)
        // Reopening the screen after finishing it shows the choice was saved, not only held by
        // that screen.
        screen.finish()
        mine.viewBinding!!.ivPrivate.performClick()
        screen = next(PrivacyProtectionActivity::class.java)
        assertTrue(screen.binding.backgroundHoldCb.isChecked)
        screen.binding.backgroundHoldTime.performClick()
        // A second tap on the row unticks the box again.
        assertFalse(screen.binding.backgroundHoldCb.isChecked)
    }

    // ---- the account card

    @Test
    fun aTransferFromTheAccountCardMovesFundsToTheUsersOtherLiveAccount() {
        val user = state.addUser("mover@example.com", "Secret123")
        val trade = stubserver.TradeService.of(TestApp.server)
        // This account opens with 8000 and the second with 0, so the transfer's effect can be read
        // from the balances.
        val from = trade.openAccount(user.userId, 1, 8_000.0, 100, "Standard", 1)
        val to = trade.openAccount(user.userId, 1, 0.0, 100, "Standard", 1)
        TestApp.signIn("mover@example.com", "Secret123")
        val mine = openMineTab(startHome())
        waitFor("the account and the broker's pages") {
            // Waits both for the card to show the source account and for the page list to be
            // non-empty before the tap.
            mine.accountInfo?.platformAccountCode == from.code && ct4.common.user.TradeAccountHelper.openUrlConfigs.isNotEmpty()
        }
        drain()
        mine.viewBinding!!.clAccountCard.llTransfer.performClick()
        val screen = next(TradeAccountH5Activity::class.java)
        val web = TestApp.find(screen.window.decorView, WebView::class.java).single()
        val answer = submit(shadowOf(web).lastLoadedUrl, "toAccountId=${to.code}&amount=1500")
        // 8000 minus the 1500 sent leaves 6500. The tolerance of 1e-9 absorbs rounding in doubles.
        assertEquals(6_500.0, from.balance, 1e-9)
        assertEquals(1_500.0, to.balance, 1e-9)
        // The page's script tells the app; its screen closes.
        assertTrue(answer, answer.contains("nativeMethod.rechargeSuccess()"))
        val bridge = shadowOf(web).getJavascriptInterface("nativeMethod")
        // As in the identity test, the bridge is called as the page's script would call it.
        bridge.javaClass.getMethod("rechargeSuccess").apply { isAccessible = true }.invoke(bridge)
        TestApp.idle()
        assertTrue(screen.isFinishing)
    }

    // ---- personal data

    @Test
    fun nicknameChangeIsSaved() {
        TestApp.signIn("renamer@example.com", "Secret123")
        val mine = openMineTab(startHome())
        drain()
        mine.viewBinding!!.tvUserName.performClick()
        val screen = next(PersonalDataActivity::class.java)
        screen.binding.nickName.setText("TraderJo")
        screen.binding.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        // The server must store the new nickname, and the screen must then close.
        waitFor("the nickname") { state.userByAccount("renamer@example.com", null)!!.nickname == "TraderJo" }
        waitFor("the screen to close") { screen.isFinishing }
    }

    @Test
    fun avatarIsUploadedAndSaved() {
        val user = TestApp.signIn("portrait@example.com", "Secret123")
        val mine = openMineTab(startHome())
        drain()
        mine.viewBinding!!.avatar.performClick()
        val screen = next(PersonalDataActivity::class.java)
        screen.binding.selectAvatar.performClick()
        TestApp.idle()
        // The system picker answers with a picture, the crop screen with its cropped copy.
        val picture = File(app.cacheDir, "picked.png").apply {
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = shadowOf(screen).nextStartedActivityForResult ?: throw AssertionError("no picker opened")
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        TestApp.idle()
        // The crop screen does not run here, so its requested output file is filled by copying the
        // picked picture to that path.
        val crop = shadowOf(screen).nextStartedActivityForResult ?: throw AssertionError("no crop screen opened")
        val out = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        picture.copyTo(File(out.path!!), overwrite = true)
        // The result repeats the output URI under the extra that UCrop's own result uses.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out))
        // pendingPath is set once the upload ends. The object store's key is that path with a
        // leading slash.
        waitFor("the upload", 15) { screen.pendingPath != null }
        assertTrue(MineService.objects.containsKey("/" + screen.pendingPath))
        screen.binding.toolBar.findViewById<View>(R.id.tv_right).let { TestApp.idle(1); it.performClick() }
        // Saving sends the uploaded path, which must appear as the user's avatar on the server.
        waitFor("the saved avatar") { state.users[user.userId]!!.info["avatar"] == screen.pendingPath }
        // The app takes the server's answer after the server has stored it.
        waitFor("the app's user to carry it") { UserSession.getUserInfo()?.avatar == screen.pendingPath }
    }

    // ---- environment switch (a test screen without an entry in the app's menus)

    @Test
    fun environmentSwitchKeepsTheChoiceAndRestarts() {
        startHome()
        drain()
        // Built directly, not through next(), so it is not added to the shown stack.
        val screen = Robolectric.buildActivity(APIEnvSettingActivity::class.java).setup().get()
        val b = screen.binding as ActivityApiEnvSettingBinding
        // The test takes the dialog's list positions to follow this order of environment names.
        val keys = listOf("TEST", "PRE_RELEASE", "RELEASE")
        // Picks an environment other than the current one. PRE_RELEASE leads to position 0 (TEST),
        // and any other value leads to 1 (PRE_RELEASE).
        val target = if (EnvHolder.getEnv() == "PRE_RELEASE") 0 else 1
        b.tvApiEnv.performClick()
        TestApp.idle()
        val list = (latestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Clicks the chosen row in the dialog's list.
        shadowOf(list).performItemClick(target)
        TestApp.idle(1)
        assertEquals(keys[target], EnvHolder.getEnv())
        val restart = shadowOf(app).nextStartedActivity ?: throw AssertionError("the app was not restarted")
        // The restart must target the app's launcher activity.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
    }

    // ---- customer service

    @Test
    fun customerServiceOpensTheChatPage() {
        val mine = openMineTab(startHome())
        drain()
        mine.viewBinding!!.itemCustomer.performClick()
        val screen = next(CustomerServiceActivity::class.java)
        waitFor("the chat page") {
            // The chat page may load only after the screen gets its URL, so any web view with a
            // loaded URL ends the wait.
            TestApp.find(screen.window.decorView, WebView::class.java).any { shadowOf(it).lastLoadedUrl != null }
        }
        val url = TestApp.find(screen.window.decorView, WebView::class.java).mapNotNull { shadowOf(it).lastLoadedUrl }.first()
        // The chat URL must carry clientType=2 and a deviceId parameter under /chat/.
        assertTrue(url, url.contains("/chat/") && url.contains("clientType=2") && url.contains("deviceId="))
        // A message sent from the page's form is kept and shown on the page.
        submit(url, "message=Where+is+my+deposit%3F")
        // "%3F" in the form decodes to "?", so the page must show the message exactly as typed.
        assertTrue(java.net.URL(url).readText().contains("<p>Where is my deposit?</p>"))
    }
}
