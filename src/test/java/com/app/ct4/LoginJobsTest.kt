package com.app.ct4

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lib.ui.widget.input.EmailInputView
import app.lib.ui.widget.input.InputView
import app.lib.ui.widget.input.PasswordInputView
import app.lib.ui.widget.input.PhoneInputView
import app.lib.ui.widget.input.VerificationCodeEditText
import com.google.android.material.tabs.TabLayout
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.module.login.R
import ct4.module.login.authentication.close.AuthenticationCloseActivity
import ct4.module.login.authentication.input.AuthenticationInputActivity
import ct4.module.login.authentication.open.AuthenticationOpenActivity
import ct4.module.login.forgetpwd.ForgetPasswordActivity
import ct4.module.login.guide.BiometricAuthGuideActivity
import ct4.module.login.login.LoginActivity
import ct4.module.login.register.RegisterActivity
import ct4.module.login.selector.SelectorCountryCodeActivity
import ct4.module.login.setpwd.PasswordSettingActivity
import ct4.module.login.thirdbind.ThirdBindActivity
import ct4.lib.ui.dialog.ForcedAreaUseDialog
import ct4.lib.ui.dialog.ForcedOfflineDialog
import ct4.module.main.home.HomeActivity
import ct4.module.main.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.LoginService
import stubserver.State

/**
 * The login area's jobs, each from the app's start against the stand-in server: log in by password
 * or by code, register, reset and set a password, the area picker, two-factor login and its
 * switching on and off, the biometric offer, forced offline, the area notice, third-party sign-in
 * (web, Google, Facebook) and the bind that follows it, and the global search.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val state: State get() = TestApp.server.state

    @Before
    fun newProcess() {
        // Each test is a new start of the app: nothing of an earlier test's session stays in memory.
        UserSession.cachedUser = null
        // A new process starts in the foreground (the flag outlives a test's screens otherwise).
        ct4.common.BaseApplication.paused = false
    }

    /** The process ends with the test: screens left open would go on receiving the app-wide events of later tests. */
    @After
    fun endProcess() = TestApp.endProcess()

    // ---- jobs ----

    @Test
    fun logInByEmailAndPassword() {
        cover(TestApp.startHome())
        val user = TestApp.signIn("ann@example.com", "Secret123")
        val stored = state.userByAccount("ann@example.com", null)!!
        assertEquals(stored.userId, user.userId)
        assertEquals(stored.userId, state.tokens[UserSession.getToken()])
        // The user is kept for the next start.
        UserSession.cachedUser = null
        assertEquals(stored.userId, UserSession.getUserId())
    }

    @Test
    fun logInByEmailCodeThenOfferBiometrics() {
        val stored = state.addUser("bob@example.com", "Secret123")
        cover(TestApp.startHome())
        val login = openLogin()
        val page = page(login, email = true)
        // Switch the page from password to code.
        page.findViewById<View>(R.id.tv_change).performClick()
        TestApp.idle(1)
        val page2 = page(login, email = true)
        TestApp.find(page2, EmailInputView::class.java).first().editInputView.setText("bob@example.com")
        val code = sendCode(page2, "bob@example.com")
        TestApp.find(page2, VerificationCodeEditText::class.java).first().editText.setText(code)
        tap(login.findViewById<View>(R.id.tv_login))
        waitUntil("code login") { UserSession.getUserId() == stored.userId }

        // With no biometric setting stored, the login offers biometric unlock next.
        waitUntil("biometric offer") { login.isFinishing }
        val offer = next(BiometricAuthGuideActivity::class.java)
        offer.findViewById<View>(R.id.tv_cancel).performClick()
        TestApp.idle(1)
        assertTrue(offer.isFinishing)
        assertTrue(UserSession.isLoggedIn())
    }

    @Test
    fun registerByEmailCodeAndSetPassword() {
        cover(TestApp.startHome())
        val login = openLogin()
        login.findViewById<View>(R.id.tv_register).performClick()
        val register = next(RegisterActivity::class.java)
        val page = page(register, email = true)
        TestApp.find(page, EmailInputView::class.java).first().editInputView.setText("dan@example.com")
        val code = sendCode(page, "dan@example.com")
        TestApp.find(page, VerificationCodeEditText::class.java).first().editText.setText(code)
        register.findViewById<View>(R.id.iv_policy).performClick()
        register.findViewById<View>(R.id.tv_register).performClick()
        val created = waitFor("registration") { state.userByAccount("dan@example.com", null) }
        assertNull(created.password)

        val forResult = forResult(register, PasswordSettingActivity::class.java)
        val setPwd = build(PasswordSettingActivity::class.java, forResult.intent)
        TestApp.idle(1)
        setPwd.findViewById<PasswordInputView>(R.id.et_password).editText.setText("Newpass123")
        tap(setPwd.findViewById<View>(R.id.tv_set_password))
        waitUntil("password set") { setPwd.isFinishing }
        assertEquals("Newpass123", created.password)
        shadowOf(register).receiveResult(forResult.intent, shadowOf(setPwd).resultCode, shadowOf(setPwd).resultIntent)
        TestApp.idle(1)
        assertEquals(created.userId, UserSession.getUserId())
        assertTrue(register.isFinishing)
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        val stored = state.addUser("7999000111", "Oldpass123").apply { areaCode = "44" }
        cover(TestApp.startHome())
        val login = openLogin()
        val page = page(login, email = false)
        TestApp.find(page, PhoneInputView::class.java).first().editInputView.setText("7999000111")
        page.findViewById<View>(R.id.tv_forgot).performClick()
        // The screen opens at once; the number follows it a moment later.
        val forget = next(ForgetPasswordActivity::class.java)
        TestApp.idle(1)
        val forgetPage = page(forget, email = false)
        val phone = TestApp.find(forgetPage, PhoneInputView::class.java).first()
        // The number typed on the login screen comes along, and the client's own area is chosen.
        assertEquals("7999000111", phone.editInputView.text.toString())
        waitFor("own area") { phone.selectedCountry?.code?.takeIf { it == 44L } }
        val code = sendCode(forgetPage, "44-7999000111")
        TestApp.find(forgetPage, VerificationCodeEditText::class.java).first().editText.setText(code)
        tap(forget.findViewById<View>(R.id.tv_find_pwd))

        val forResult = forResult(forget, PasswordSettingActivity::class.java)
        val setPwd = build(PasswordSettingActivity::class.java, forResult.intent)
        TestApp.idle(1)
        setPwd.findViewById<PasswordInputView>(R.id.et_password).editText.setText("Fresh4567")
        setPwd.findViewById<PasswordInputView>(R.id.et_password_confirm).editText.setText("Fresh4567")
        tap(setPwd.findViewById<View>(R.id.tv_set_password))
        waitUntil("password reset") { setPwd.isFinishing }
        assertEquals("Fresh4567", stored.password)
        shadowOf(forget).receiveResult(forResult.intent, shadowOf(setPwd).resultCode, shadowOf(setPwd).resultIntent)
        TestApp.idle(1)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun pickAreaCodeThenLogInByPhone() {
        val stored = state.addUser("412345678", "Secret123").apply { areaCode = "61" }
        cover(TestApp.startHome())
        val login = openLogin()
        val page = page(login, email = false)
        val phone = TestApp.find(page, PhoneInputView::class.java).first()
        // The client's own area comes first.
        waitFor("own area") { phone.binding.tvCountryCode.text.toString().takeIf { it == "+44" } }
        phone.binding.tvCountryCode.performClick()
        val picker = next(SelectorCountryCodeActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.rv_content)
        waitFor("area list") { list.adapter?.itemCount?.takeIf { it == state.list("areas").size() } }
        TestApp.idle(1)
        val row = waitFor("Australia row") {
            TestApp.find(list, TextView::class.java).firstOrNull { it.text.toString() == "Australia" }
        }
        (row.parent as View).performClick()
        TestApp.idle(1)
        assertTrue(picker.isFinishing)
        assertEquals("+61", phone.binding.tvCountryCode.text.toString())

        phone.editInputView.setText("412345678")
        TestApp.find(page, PasswordInputView::class.java).first().editText.setText("Secret123")
        tap(login.findViewById<View>(R.id.tv_login))
        waitUntil("phone login") { UserSession.getUserId() == stored.userId }
    }

    @Test
    fun twoFactorLoginAsksForTheGoogleCode() {
        val stored = state.addUser("erin@example.com", "Secret123").apply {
            googleSecret = "JBSWY3DPEHPK3PXP"
            googleAuth = true
        }
        cover(TestApp.startHome())
        val login = openLogin()
        val page = page(login, email = true)
        TestApp.find(page, EmailInputView::class.java).first().editInputView.setText("erin@example.com")
        TestApp.find(page, PasswordInputView::class.java).first().editText.setText("Secret123")
        tap(login.findViewById<View>(R.id.tv_login))
        val second = next(AuthenticationInputActivity::class.java, wait = true)
        // The password alone does not sign in.
        assertFalse(UserSession.isLoggedIn())
        second.findViewById<android.widget.EditText>(R.id.et_google_code)
            .setText(LoginService.totp(stored.googleSecret, LoginService.now()))
        second.findViewById<View>(R.id.tv_confirm_google).performClick()
        waitUntil("second step") { UserSession.getUserId() == stored.userId && UserSession.getToken().isNotEmpty() }
    }

    @Test
    fun turnTwoFactorOnThenOff() {
        cover(TestApp.startHome())
        val user = TestApp.signIn("fay@example.com", "Secret123")
        val stored = state.users[user.userId]!!

        // On: the start page, the secret to enter in the authenticator, then both codes.
        RouteBuilder("GOOGLE_AUTHENTICATION_OPEN").navigate()
        val open = next(AuthenticationOpenActivity::class.java)
        open.findViewById<View>(R.id.tv_start).performClick()
        TestApp.idle(1)
        val key = waitFor("secret") { open.findViewById<TextView>(R.id.tv_key)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals(stored.googleSecret, key)
        open.findViewById<View>(R.id.tv_next).performClick()
        TestApp.idle(1)
        val code = twoCodesOnEmailPage(open, "fay@example.com", LoginService.totp(key, LoginService.now()))
        assertNotNull(code)
        open.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("2FA on") { stored.googleAuth.takeIf { it } }
        val backup = waitFor("backup codes") { open.findViewById<RecyclerView>(R.id.rv)?.adapter?.itemCount?.takeIf { it == 10 } }
        assertEquals(10, backup)
        assertTrue(UserSession.getUserInfo()!!.isBindGoogleAuth)
        val shown = TestApp.find(open.findViewById(R.id.rv), TextView::class.java).map { it.text.toString() }
        assertTrue(stored.backupCodes.containsAll(shown.filter { it.isNotEmpty() }))
        val aBackupCode = stored.backupCodes[0]

        // Off: the e-mail code and a backup code.
        RouteBuilder("GOOGLE_AUTHENTICATION_CLOSE").navigate()
        val close = next(AuthenticationCloseActivity::class.java)
        twoCodesOnEmailPage(close, "fay@example.com", aBackupCode)
        close.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("2FA off") { (!stored.googleAuth).takeIf { it } }
        waitUntil("closed") { close.isFinishing }
        // The user as stored for the next start says so too.
        UserSession.cachedUser = null
        assertFalse(UserSession.getUserInfo()!!.isBindGoogleAuth)
    }

    @Test
    fun revokedTokenForcesOffline() {
        val home = TestApp.startHome()
        cover(home)
        val user = TestApp.signIn("gus@example.com", "Secret123")
        // The account signs in elsewhere or is stopped: the server drops this token.
        state.tokens.values.removeIf { it == user.userId }
        // The next signed-in request is refused: the user is told and taken offline.
        RouteBuilder("GOOGLE_AUTHENTICATION_OPEN").navigate()
        next(AuthenticationOpenActivity::class.java)
        waitFor("forced offline") { (!UserSession.isLoggedIn()).takeIf { it } }
        assertEquals(0L, UserSession.getUserId())
        // "Log in again" leads home, and the login screen opens over it.
        val notice = waitFor("notice") {
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && TestApp.find(it.window!!.decorView, ForcedOfflineDialog::class.java).isNotEmpty() }
        }
        notice.findViewById<View>(ct4.lib.ui.R.id.tv_confirm).performClick()
        TestApp.idle()
        // (The queue gives the most recent screen first.)
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(LoginActivity::class.java.name, HomeActivity::class.java.name), started.take(2))
    }

    @Test
    fun aClientOutsideTheServedAreasIsToldAtStart() {
        state.areaOfIp["127.0.0.1"] = "US"
        try {
            TestApp.startHome()
            waitFor("area notice") {
                ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && TestApp.find(it.window!!.decorView, ForcedAreaUseDialog::class.java).isNotEmpty() }
            }
        } finally {
            state.areaOfIp.remove("127.0.0.1")
        }
    }

    @Test
    fun searchShowsHotKeywordsAndComprehensiveResults() {
        cover(TestApp.startHome())
        RouteBuilder("MARKET_SEARCH_ACTIVITY").navigate()
        val search = next(SearchActivity::class.java)
        val hot = search.findViewById<com.google.android.flexbox.FlexboxLayout>(ct4.module.main.R.id.fl_hot)
        waitFor("hot keywords") { hot.childCount.takeIf { it == 6 } }
        assertEquals("EURUSD", (hot.getChildAt(0) as TextView).text.toString())
        val gold = TestApp.find(hot, TextView::class.java).first { it.text.toString() == "XAUUSD" }
        gold.performClick()
        TestApp.idle(1)
        assertTrue(search.findViewById<View>(ct4.module.main.R.id.gr_result).isShown)
        waitFor("result row") {
            TestApp.find(search.findViewById(ct4.module.main.R.id.vp_content), TextView::class.java)
                .firstOrNull { it.text.toString() == "XAUUSD" && it.isShown }
        }
        val typed = search.findViewById<android.widget.EditText>(ct4.module.main.R.id.et_search)
        fun searchFor(keyword: String) {
            typed.setText(keyword)
            typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        }
        fun row(what: String, page: View = search.findViewById(ct4.module.main.R.id.vp_content)) = waitFor(what) {
            TestApp.find(page, TextView::class.java).firstOrNull { it.text.toString() == what && it.isShown }
        }
        // The comprehensive result's news sections: the flashes and the articles that hold the keyword.
        searchFor("gold")
        row("Gold touches 2,050 USD/oz, highest in three weeks")
        row("Gold extends rally to a three-week high")
        // A typed keyword; the calendar tab lists the releases whose title holds it, and a tap on
        // one opens its data.
        searchFor("jobless")
        TestApp.find(search.findViewById(ct4.module.main.R.id.ind_tab), TextView::class.java).first { it.text.toString() == "Calendar" }.performClick()
        TestApp.idle(1)
        val calendarPage = search.supportFragmentManager.fragments.first { it is ct4.module.news.search.calendar.SearchCalendarListFragment }
        var tapped: View = row("Initial Jobless Claims", calendarPage.requireView())
        while (tapped.parent !is RecyclerView) tapped = tapped.parent as View
        tapped.performClick()
        val detail = next(com.evretra.bls.news.calendardate.view.CalendarDateActivity::class.java)
        waitUntil("release data") { detail.binding.tvName.text.toString() == "Initial Jobless Claims" }
    }

    @Test
    fun webSignInThenBindEmailAndSetPassword() {
        cover(TestApp.startHome())
        val login = openLogin()
        tap(login.findViewById<View>(R.id.iv_fastbull))
        // The server's sign-in page opens in the browser.
        val browser = waitFor("browser") { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        val url = browser.dataString!!
        assertTrue(url, url.contains("/third-login/13/authorize") && url.contains("&appType=2&state="))
        // An answer that another app sends meanwhile, with a sign-in of its own, is not taken.
        val intruder = TestApp.thirdParty(13, "intruder")
        build(com.galvenia.sdk.web.WebAuthActivity::class.java, Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.app.ct4://third-login?uid=${intruder["uid"]}&token=${intruder["token"]}")))
        TestApp.pass(1000)
        // The user signs in there; the page sends the browser back to the app, which the system
        // hands to the screen that declares that address.
        val page = java.net.URL("$url&identity=webwalker").openConnection() as java.net.HttpURLConnection
        page.instanceFollowRedirects = false
        val answer = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(page.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE)
        val receiver = app.packageManager.resolveActivity(answer, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        build(Class.forName(receiver) as Class<Activity>, answer)
        // A new third-party account has neither phone nor e-mail: it binds one first.
        val forBind = forResult(login, ThirdBindActivity::class.java)
        val bind = build(ThirdBindActivity::class.java, forBind.intent)
        TestApp.idle(1)
        val emailPage = page(bind, email = true)
        TestApp.find(emailPage, EmailInputView::class.java).first().editInputView.setText("walker@example.com")
        val code = sendCode(emailPage, "walker@example.com")
        // A wrong code is refused with the server's reason.
        val codeView = TestApp.find(emailPage, VerificationCodeEditText::class.java).first().editText
        codeView.setText(if (code == "000000") "111111" else "000000")
        tap(bind.findViewById<View>(R.id.tv_bind))
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Wrong verification code" } }
        // The calls that the try's brief sign-in started come back before the next try.
        TestApp.pass(1000)
        TestApp.idle(1)
        codeView.setText(code)
        tap(bind.findViewById<View>(R.id.tv_bind))
        val forPwd = forResult(bind, PasswordSettingActivity::class.java)
        val stored = state.userByAccount("walker@example.com", null)!!
        assertEquals("webwalker", stored.nickname)
        val setPwd = build(PasswordSettingActivity::class.java, forPwd.intent)
        TestApp.idle(1)
        setPwd.findViewById<PasswordInputView>(R.id.et_password).editText.setText("Walk12345")
        tap(setPwd.findViewById<View>(R.id.tv_set_password))
        waitUntil("password set") { setPwd.isFinishing }
        assertEquals("Walk12345", stored.password)
        // Back on the login screen, the new user is signed in.
        shadowOf(bind).receiveResult(forPwd.intent, shadowOf(setPwd).resultCode, shadowOf(setPwd).resultIntent)
        TestApp.idle(1)
        assertTrue(bind.isFinishing)
        shadowOf(login).receiveResult(forBind.intent, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        waitUntil("signed in") { UserSession.getUserId() == stored.userId }
    }

    @Test
    fun googleSignInOfALinkedAccount() {
        // The Google account is linked to a user of the server already.
        val google = TestApp.thirdParty(9, "gail")
        val stored = state.addUser("gail@example.com", "Secret123").apply { thirdIds.add("9:" + google["uid"]) }
        cover(TestApp.startHome())
        val login = openLogin()
        tap(login.findViewById<View>(R.id.iv_google))
        // Google's sign-in screen opens; it answers with the account and its id token.
        val signIn = waitFor("Google sign-in") { shadowOf(login).nextStartedActivityForResult }
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, TestApp.googleSignIn(google, "gail@example.com"))
        waitUntil("Google login") { UserSession.getUserId() == stored.userId }
    }

    @Test
    fun facebookSignInOfANewAccountGoesOnToBindOne() {
        val facebook = TestApp.thirdParty(3, "felix")
        cover(TestApp.startHome())
        val login = openLogin()
        tap(login.findViewById<View>(R.id.iv_face_book))
        // Facebook's sign-in screen opens; it answers with an access token for what was asked.
        val signIn = waitFor("Facebook sign-in") { shadowOf(login).nextStartedActivityForResult }
        assertEquals(com.facebook.FacebookActivity::class.java.name, signIn.intent.component?.className)
        val request = signIn.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<com.facebook.login.LoginClient.Request>("request")!!
        val token = com.facebook.AccessToken(facebook["token"]!!, request.applicationId, facebook["uid"]!!, request.permissions, null, null, null, null, null, null)
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", com.facebook.login.LoginClient.Result.createTokenResult(request, token)))
        // The server knows the account now; without a phone or e-mail it goes on to bind one.
        val forBind = forResult(login, ThirdBindActivity::class.java)
        val created = state.users.values.single { "3:" + facebook["uid"] in it.thirdIds }
        assertEquals("felix", created.nickname)
        assertEquals(3, forBind.intent.getIntExtra("common_type_key", 0))
    }

    // ---- rules ----

    @Test
    fun wrongPasswordDoesNotSignIn() {
        state.addUser("hal@example.com", "Secret123")
        cover(TestApp.startHome())
        val login = openLogin()
        val page = page(login, email = true)
        TestApp.find(page, EmailInputView::class.java).first().editInputView.setText("hal@example.com")
        TestApp.find(page, PasswordInputView::class.java).first().editText.setText("Wrong1234")
        tap(login.findViewById<View>(R.id.tv_login))
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Wrong account or password" } }
        assertFalse(UserSession.isLoggedIn())
        assertFalse(login.isFinishing)
    }

    @Test
    fun aBackupCodeSignsInOnlyOnce() {
        val stored = state.addUser("ivy@example.com", "Secret123").apply {
            googleSecret = "JBSWY3DPEHPK3PXP"
            googleAuth = true
            backupCodes.add("k7m2p9qx")
        }
        repeat(2) { attempt ->
            UserSession.cachedUser = null
            cover(TestApp.startHome())
            val login = openLogin()
            val page = page(login, email = true)
            TestApp.find(page, EmailInputView::class.java).first().editInputView.setText("ivy@example.com")
            TestApp.find(page, PasswordInputView::class.java).first().editText.setText("Secret123")
            tap(login.findViewById<View>(R.id.tv_login))
            val second = next(AuthenticationInputActivity::class.java, wait = true)
            second.findViewById<android.widget.EditText>(R.id.et_google_code).setText("k7m2p9qx")
            second.findViewById<View>(R.id.tv_confirm_google).performClick()
            if (attempt == 0) {
                waitUntil("backup code login") { UserSession.getUserId() == stored.userId }
                UserSession.onLogout(false)
            } else {
                waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Wrong backup code" } }
                assertFalse(UserSession.isLoggedIn())
            }
            while (shadowOf(app).nextStartedActivity != null) { /* next attempt starts afresh */ }
        }
        assertTrue(stored.backupCodes.isEmpty())
    }

    @Test
    fun registeringATakenAccountIsRefused() {
        state.addUser("jay@example.com", "Secret123")
        cover(TestApp.startHome())
        val login = openLogin()
        login.findViewById<View>(R.id.tv_register).performClick()
        val register = next(RegisterActivity::class.java)
        val page = page(register, email = true)
        TestApp.find(page, EmailInputView::class.java).first().editInputView.setText("jay@example.com")
        val code = sendCode(page, "jay@example.com")
        TestApp.find(page, VerificationCodeEditText::class.java).first().editText.setText(code)
        register.findViewById<View>(R.id.iv_policy).performClick()
        register.findViewById<View>(R.id.tv_register).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This account is already registered" } }
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == PasswordSettingActivity::class.java.name })
        assertEquals(1, state.users.values.count { it.account == "jay@example.com" })
    }

    // ---- helpers ----

    /** Opens the login screen by its route, as the "log in" entries of the app do. */
    private fun openLogin(): LoginActivity {
        while (shadowOf(app).nextStartedActivity != null) { /* start from a clean queue */ }
        RouteBuilder("LOGIN_ACTIVITY").navigate()
        return next(LoginActivity::class.java)
    }

    /** The next screen started, built and shown. */
    private fun <T : Activity> next(cls: Class<T>, wait: Boolean = false): T {
        var intent: Intent? = shadowOf(app).nextStartedActivity
        if (wait) intent = intent ?: waitFor("${cls.simpleName} started") { shadowOf(app).nextStartedActivity }
        while (intent != null && intent.component?.className != cls.name) intent = shadowOf(app).nextStartedActivity
        assertNotNull("${cls.simpleName} was not started", intent)
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        TestApp.idle(1)
        return screen
    }

    /** A user's tap; buttons that drop quick repeats see it as a new tap (a moment after the last one). */
    private fun tap(view: View) {
        TestApp.pass(600)
        view.performClick()
    }

    /** A screen built from [intent] and shown. */
    private fun <T : Activity> build(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The screen [activity] started for a result, once it has. */
    private fun forResult(activity: Activity, cls: Class<out Activity>): org.robolectric.shadows.ShadowActivity.IntentForResult =
        waitFor("${cls.simpleName} for a result") {
            shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == cls.name }
        }

    /**
     * The home screen as a screen opened over it leaves it on a device: paused and stopped, its
     * window no longer laid out.
     */
    private fun cover(home: Activity) {
        shadowOf(android.os.Looper.getMainLooper()).runPaused {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performPause")
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(
                Activity::class.java, home, "performStop",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String::class.java, "covered"),
            )
        }
    }

    /** The e-mail (page 1) or phone (page 0) page of the account input, selected as a user taps its tab. */
    private fun page(activity: Activity, email: Boolean): View {
        TestApp.find(activity.window.decorView, TabLayout::class.java).first().getTabAt(if (email) 1 else 0)!!.select()
        TestApp.idle(1)
        return if (email) TestApp.find(activity.window.decorView, EmailInputView::class.java).first().parent as View
        else TestApp.find(activity.window.decorView, PhoneInputView::class.java).first().parent as View
    }

    /** Taps "send code" on a page and returns the code the server sent to [account]. */
    private fun sendCode(page: View, account: String): String {
        state.codes.remove(account)
        TestApp.find(page, VerificationCodeEditText::class.java).first().end.performClick()
        return waitFor("code for $account") { state.codes[account] }
    }

    /** The prefilled e-mail page of the 2FA screens: its e-mail code, then the Google or backup code. */
    private fun twoCodesOnEmailPage(activity: Activity, account: String, second: String): String {
        val page = page(activity, email = true)
        waitFor("prefilled e-mail") {
            TestApp.find(page, EmailInputView::class.java).first().editInputView.text.toString().takeIf { it == account }
        }
        val code = sendCode(page, account)
        TestApp.find(page, VerificationCodeEditText::class.java).first().editText.setText(code)
        TestApp.find(page, InputView::class.java).first { it.visibility == View.VISIBLE }.getEditText().setText(second)
        TestApp.idle()
        return code
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        waitFor(what) { if (condition()) true else null }
    }

    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        var found: T? = null
        check(TestApp.waitFor { value().also { found = it } != null }) { "timed out waiting for $what" }
        return found!!
    }
}
