package com.app.ct4

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lib.ui.widget.input.EmailInputView
import app.lib.ui.widget.input.PasswordInputView
import app.lib.ui.widget.input.PhoneInputView
import com.google.android.material.tabs.TabLayout
import ct4.common.entity.UserBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.module.login.login.LoginActivity
import ct4.module.main.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * What the job tests share: the stand-in back end, started once on a free loopback port before the
 * first app is created (the app finds it through the `ct4.server` setting), and the app's start.
 */
object TestApp {

    val server: StubServer by lazy {
        StubServer().apply {
            start(0)
            System.setProperty("ct4.server", baseUrl())
            System.setProperty("ct4.zmq", zmqAddress())
        }
    }

    /** Starts the launcher as a returning user, past the first-use guide, and returns the home screen. */
    fun startHome(): HomeActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_BL", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_USE_APP_KEY", false).commit()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return home
    }

    /**
     * Signs [account] (an e-mail, or a phone number of the server's default area) in through the
     * app's own login screen by password: the server gets the user (with this password) if it has
     * none by that account, the login screen is opened by its route, the account and password are
     * typed into its page and "log in" is tapped. Returns once the app holds the signed-in user;
     * the screens the login opened (the biometric offer) are taken off the started-activity queue.
     */
    fun signIn(account: String, password: String): UserBean {
        val state = server.state
        val user = state.userByAccount(account, null) ?: state.addUser(account, password)
        user.password = password
        if (!user.email && user.areaCode.isEmpty()) user.areaCode = "44"
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) { /* start from a clean queue */ }
        RouteBuilder("LOGIN_ACTIVITY").navigate()
        val intent = shadowOf(app).nextStartedActivity
        check(intent?.component?.className == LoginActivity::class.java.name) { "the login screen did not open" }
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val login = controller.get()
        idle(1)
        val tabs = find(login.window.decorView, TabLayout::class.java).first()
        // Page 0 is the phone page, page 1 the e-mail page.
        tabs.getTabAt(if (user.email) 1 else 0)!!.select()
        idle(1)
        val page = if (user.email) find(login.window.decorView, EmailInputView::class.java).first().parent as View
        else find(login.window.decorView, PhoneInputView::class.java).first().parent as View
        if (user.email) find(page, EmailInputView::class.java).first().editInputView.setText(account)
        else find(page, PhoneInputView::class.java).first().editInputView.setText(account)
        find(page, PasswordInputView::class.java).first().editText.setText(password)
        idle(1)
        // "Log in" drops a tap that comes within half a second of the last accepted one.
        pass(600)
        login.findViewById<View>(ct4.module.login.R.id.tv_login).performClick()
        val tapped = System.currentTimeMillis()
        check(waitFor { UserSession.getUserId() == user.userId && UserSession.getToken().isNotEmpty() }) { "sign-in of $account did not complete" }
        // The login screen closes once it has offered the next step (the biometric offer).
        waitFor { login.isFinishing }
        // Closed, as a device destroys a finished screen (its event-bus observers go with it).
        controller.pause().stop().destroy()
        idle()
        while (shadowOf(app).nextStartedActivity != null) { /* drop the screens the login opened */ }
        // The caller's next tap comes half a second after "Log in", or the same guard drops it.
        pass(tapped + 600 - System.currentTimeMillis())
        return UserSession.getUserBean()!!
    }

    /** Every view of [type] under [root], in layout order. */
    fun <T : View> find(root: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (type.isInstance(root)) out.add(type.cast(root))
        if (root is ViewGroup) for (i in 0 until root.childCount) out.addAll(find(root.getChildAt(i), type))
        return out
    }

    /** Runs the main looper's due tasks, then lets [seconds] pass (debounced clicks, delayed posts). */
    fun idle(seconds: Long = 0) {
        shadowOf(Looper.getMainLooper()).idle()
        if (seconds > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /**
     * Runs the main looper until [condition] holds or [seconds] of real time have passed, its clock
     * moving with the real time that passes (the app's other threads, the video player's among them,
     * run their delayed messages on that clock, so a busy machine only makes a wait longer); whether
     * it held.
     */
    fun waitFor(seconds: Int = 15, condition: () -> Boolean): Boolean = waitFor(seconds * 1000L, condition)

    /** Lets [millis] of real time pass, the main looper running and its clock moving with it. */
    fun pass(millis: Long) {
        waitFor(millis) { false }
    }

    private fun waitFor(millis: Long, condition: () -> Boolean): Boolean {
        val start = System.nanoTime()
        var last = start
        while (true) {
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
            if (condition()) return true
            if (now - start >= millis * 1_000_000) return false
            Thread.sleep(minOf(50L, maxOf(1L, millis - (now - start) / 1_000_000)))
        }
    }

    /**
     * Lets windows still open (popups, sheets) draw their last frame while this test's app lives,
     * then closes the popups still showing (the chart's keyboard watchers among them), whose next
     * frame would come after this app is gone; again while a dismissed one shows the next (the
     * guides' tips).
     */
    private fun closePopups() {
        idle(1)
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        repeat(5) {
            roots(windows).mapNotNull { root ->
                root.javaClass.declaredFields.firstOrNull { it.type == android.widget.PopupWindow::class.java }
                    ?.apply { isAccessible = true }?.get(root) as? android.widget.PopupWindow
            }.forEach { it.dismiss() }
            idle()
        }
    }

    /**
     * Ends the test's app as its process would end, so that nothing of it runs on in the next test:
     * the popups close, then every screen still open (the app's own activity stack, newest first) is
     * paused, stopped and destroyed as leaving it would, and its observers, presenters' jobs and
     * polls end with it; then every window still there (dialogs, float windows) goes. What the main
     * thread still holds of them runs while this app lives. The tap guards' last tap, kept in memory,
     * goes with the process (one guard times taps by each test's own looper clock, which starts anew).
     */
    fun endProcess() {
        closePopups()
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        for (activity in com.galvenia.common.utils.BLActivityLifecycleUtils.instance.getActivityList().reversed()) {
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.RESUMED
            if (state.isAtLeast(Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(activity)
            if (state.isAtLeast(Lifecycle.State.STARTED)) instrumentation.callActivityOnStop(activity)
            if (state != Lifecycle.State.DESTROYED) instrumentation.callActivityOnDestroy(activity)
        }
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val remove = windows.javaClass.getMethod("removeView", View::class.java, Boolean::class.javaPrimitiveType)
        for (root in roots(windows)) remove.invoke(windows, root, true)
        idle()
        drawable.ClickGuard.lastClickTime = 0L
        views.ViewUtils2.lastClickTime = 0L
    }

    @Suppress("UNCHECKED_CAST")
    private fun roots(windows: Any) = (windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>).toList()

    /** What the third party [plat]'s own sign-in gives for [identity]: its uid and token (the stand-in's page). */
    fun thirdParty(plat: Int, identity: String): Map<String, String> {
        val data = com.google.gson.JsonParser.parseString(java.net.URL("${server.baseUrl()}/third-login/$plat/authorize?identity=$identity").readText())
            .asJsonObject["data"].asJsonObject
        return mapOf("uid" to data["uid"].asString, "token" to data["token"].asString)
    }

    /** Google's sign-in screen's answer for the account [google] (thirdParty(9, ...)) of [email]. */
    fun googleSignIn(google: Map<String, String>, email: String): android.content.Intent = android.content.Intent().putExtra(
        "googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.zab(
            """{"id":"${google["uid"]}","tokenId":"${google["token"]}","email":"$email","expirationTime":"${Long.MAX_VALUE / 2000}","obfuscatedIdentifier":"$email","grantedScopes":[]}"""
        )
    )
}
