/*
 * Drives the app's trading screens end to end under Robolectric against the TradeService of the
 * shared TestApp.server. Most tests start the home screen, add a user and a trade account straight
 * into the server's state, sign in through the real login screen and connect the account. They
 * then tap through the order, account, alert, broker-page and holdings screens and assert what the
 * server's orders, accounts and alerts now hold. Helpers share one pattern: navigate by route,
 * take the intent off the shadow application's started-activity queue, build that activity, then
 * poll with waitFor until the server or the screen shows the result. freshSession resets the
 * session and pins prices before each test, and endProcess tears the app down and drops price
 * overrides after it.
 */
package com.app.ct4

import android.app.Activity
import android.view.View
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.module.trading.R
import app.module.mine.R as MineR
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.lib.ui.widget.group.ValueAddDeleteView
import ct4.module.mine.trade.main.AccountManagementActivity
import ct4.module.mine.trade.simulate.SimulateAccountActivity
import ct4.module.trading.close.ClosePositionActivity
import ct4.module.trading.positions.positionslist.PositionListModel
import ct4.module.trading.trade.view.TradeOrderActivity
import ct4.module.trading.trade.view.TradeOrderLimitView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import ct4.module.mine.trade.details.AccountDetailActivity
import app.lib.ui.web.TradeAccountH5Activity
import android.webkit.WebView
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradingOrderCloseBatchParam
import android.widget.EditText
import ct4.module.mine.trade.password.ChangePasswordActivity
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.common.entity.market.StockDataBean
import ct4.module.mine.earlywarning.EarlyWarningCenterActivity
import ct4.module.mine.widget.EarlyWarningConditionLayout
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import stubserver.TradeService
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ct4.module.main.R as MainR
import ct4.module.market.R as MarketR
import ct4.module.main.home.HomeActivity
import ct4.module.market.MarketMainFragment
import ct4.module.market.watchlist.WatchlistMainFragment
import ct4.module.market.watchlist.holding.HoldingMainFragment
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.revise.view.TradePendingReviseDialog
import ct4.module.trading.revise.view.TradeReviseDialog

/**
 * The trading jobs, from the app's start against the stand-in trade service: a signed-in user
 * whose trade account the app loads, orders placed from the order screen, and what the server
 * then holds.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TradingJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }

        /**
         * One password for every user these tests add; signIn types it on the login page, so it
         * must satisfy whatever the login form accepts.
         */
        const val PASSWORD = "Trade1234!"
        private var users = 0
    }

    /**
     * A getter, so TradeService.of(TestApp.server) is called on every use of trade rather than
     * once per test instance.
     */
    private val trade get() = TradeService.of(TestApp.server)
    /**
     * Read on each use, because each test runs with its own application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshSession() {
        // The session objects outlive an app of an earlier test in the same sandbox.
        UserSession.cachedUser = null
        // Clears the remembered trade account; openingADemoAccountAddsItToTheUsersAccounts asserts
        // that a freshly signed-in user with no account has none loaded, which needs this reset.
        TradeAccountHelper.saveAccount(null)
        // The prices stay where they are unless a test moves them (the quote walk is paused for these).
        for (id in listOf("1001", "1002", "2001")) trade.setPrice(id, trade.mid(id))
    }

    /**
     * A new user holding one demo account (a live one with [isReal] 1) with [deposit]: signs in over the home screen (covered
     * by the screens opened on it, as on a device) and connects the account in the account list.
     */
    private fun signedInTrader(home: Activity, deposit: Double = 10_000.0, isReal: Int = 0): TradeService.Account {
        // The e-mail is built before signIn so that the user and its account can be added to the
        // server first; signIn then finds the user by this account instead of adding one.
        val email = "trader${++users}.${System.nanoTime()}@trade.test"
        // The user exists on the server before the account is opened, since openAccount needs its
        // userId.
        val user = TestApp.server.state.addUser(email, PASSWORD)
        // The account is opened on the server before sign-in, so the app's account list already
        // holds it; the 100 is the leverage, as the switching test reads 200 back for an account
        // opened with 200 there.
        val account = trade.openAccount(user.userId, isReal, deposit, 100, "Standard", 1)
        // The home screen is paused and stopped before the login screen opens over it, as a device
        // would do with a covered screen.
        cover(home)
        TestApp.signIn(email, PASSWORD)
        // Only after the tap on "connect" does the app use the account, so order screens opened
        // later act on it.
        connect(account)
        return account
    }

    /** Taps "connect" on [account]'s row of the account list; returns once the app uses it. */
    private fun connect(account: TradeService.Account): AccountManagementActivity {
        // The account list is opened by its route, so the route table, not a direct intent,
        // decides which screen appears.
        val screen = open(AccountManagementActivity::class.java, RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY"))
        val list = screen.findViewById<RecyclerView>(MineR.id.rv_account)
        // A local function rather than a value: the list's children are created and rebound on
        // each layout pass, so the row is searched again each time, matched by its account number
        // text.
        fun row(): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(MineR.id.tv_account_num)?.text?.toString() == account.accountNum.toString() }
        // Laying out inside the poll is needed because the list gets no child views without a
        // measure and layout pass; repeating it lets rows appear once the server's answer has
        // arrived.
        waitFor("the account is listed") { layout(list); row() != null }
        row()!!.findViewById<View>(MineR.id.rtv_connect).performClick()
        // Done only when the helper's stored account carries this account's code; the connect tap
        // itself returns before the app has switched.
        waitFor("the app uses the account") { TradeAccountHelper.loadLastAccount()?.platformAccountCode == account.code }
        // The screen is returned so that detailOf can reuse its list to open the account's detail.
        return screen
    }

    /** The home screen goes to the background, as when another screen opens over it. */
    private fun cover(home: Activity) {
        // With the main looper paused, tasks posted by the pause and stop callbacks run only after
        // both have run, not between them; the Activity's own performPause and performStop are
        // called by reflection because startHome keeps no controller for the home screen.
        shadowOf(android.os.Looper.getMainLooper()).runPaused {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performPause")
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(
                Activity::class.java, home, "performStop",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String::class.java, "covered"),
            )
        }
    }

    /**
     * Fails with "timed out: " and the step's name, so a stuck test names the wait that gave up.
     */
    private fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) =
        check(TestApp.waitFor(seconds, condition)) { "timed out: $what" }

    /**
     * setup() takes the activity through create, start and resume, so the returned screen is
     * already on screen.
     */
    private fun <T : Activity> build(cls: Class<T>, intent: android.content.Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Each open consumes one intent from the started-activity queue; an intent left there by an
     * earlier step would make the class check fail here.
     */
    private fun <T : Activity> open(cls: Class<T>, route: RouteBuilder): T {
        route.navigate()
        val intent = shadowOf(app).nextStartedActivity
        // The route must lead to exactly the class asked for; a route bound elsewhere fails here
        // instead of later on a missing view.
        assertEquals(cls.name, intent.component!!.className)
        return build(cls, intent)
    }

    /** The app ends with the test, so that nothing of it hears the next test's app. */
    @After
    fun endProcess() {
        // Tears down this test's screens and windows before the next test's app exists, so their
        // observers cannot answer the next app's events.
        TestApp.endProcess()
        // Drops every price override set with setPrice during the test.
        trade.prices.clear()
    }

    private fun orderScreen(symbolId: String): TradeOrderActivity {
        // The symbol id travels as the route's extra; the screen reads the symbol from it.
        val screen = open(TradeOrderActivity::class.java, RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply { putExtra(symbolId, "common_id_key") })
        // The buy and sell taps must wait for the symbol's terms, since until then the screen
        // holds no symbolInfo.
        waitFor("the symbol's trading terms") { screen.symbolInfo != null }
        return screen
    }

    @Test
    fun marketOrderBuysAtAskAndOpensAPosition() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        // Sell deals at the bid, buy at the ask.
        assertEquals(trade.bid("1001"), screen.findViewById<TextView>(R.id.tv_sell_price).tag as Double, 1e-9)
        assertEquals(trade.ask("1001"), screen.findViewById<TextView>(R.id.tv_buy_price).tag as Double, 1e-9)

        // No lots are typed, so the order goes out with the screen's default volume, which the
        // assertions below expect to be 0.01.
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the order reaches the server") { trade.orders.values.any { it.account == account.code } }

        // single() fails on zero or on two orders, so it also proves one tap booked one order.
        val order = trade.orders.values.single { it.account == account.code }
        assertEquals(TradeService.OPEN, order.status)
        // Type 0 is the buy at the market; earlierOrder below opens type 0 at the ask and type 1
        // at the bid.
        assertEquals(0, order.type)
        assertEquals(0.01, order.lots, 1e-9)
        // A market buy fills at the ask; with prices pinned by freshSession the ask has not moved
        // since the screen showed it.
        assertEquals(trade.ask("1001"), order.openPrice, 1e-9)
        waitFor("the order screen closes on the fill") { screen.isFinishing }
    }

    @Test
    fun buyLimitOrderWaitsAtItsPriceUntilTheMarketReachesIt() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        screen.findViewById<View>(R.id.tv_tab_limit).performClick()
        val limit = screen.findViewById<TradeOrderLimitView>(R.id.limit_view)
        // The level sits 0.001 under the ask, rounded to 5 decimals; with an ask of 1.08520 it is
        // 1.08420, a buy limit under the market.
        val level = TradeService.round(trade.ask("1001") - 0.00100, 5)
        limit.binding.pendingView.binding.etValue.setText(level.toString())
        limit.binding.lotsView.binding.etValue.setText("0.05")

        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the pending order reaches the server") { trade.orders.values.any { it.account == account.code } }

        val order = trade.orders.values.single { it.account == account.code }
        assertEquals(TradeService.PENDING, order.status)
        // Type 2 is the pending buy limit, the same type earlierOrder uses for limits under the
        // ask.
        assertEquals(2, order.type)
        assertEquals(level, order.pendingPrice, 1e-9)
        assertEquals(0.05, order.lots, 1e-9)
        // No expiry was chosen on the limit tab, so this is the expiry type the order carries by
        // default.
        assertEquals(1, order.expirationType)
        // The market falls to the level: the next look at the account fills the order there.
        trade.setPrice("1001", level - 0.00010)
        // The app's own model is called from the test thread with runBlocking, so the request the
        // app makes for its position list is what lets the server fill the order.
        val positions = runBlocking { PositionListModel().getOrderTakeList(TradeOrderListParam(account.code)) }
        // The filled order is now the account's one position, listed by the same order id.
        assertEquals(order.id.toString(), positions.data!!.pageDatas!!.single().orderId)
        assertEquals(TradeService.OPEN, order.status)
        // The fill is at the limit level, not at the lower market price that crossed it.
        assertEquals(level, order.openPrice, 1e-9)
        // The override is removed at once so the rest of the test, and endProcess, see the pinned
        // price.
        trade.prices.remove("1001")
    }

    @Test
    fun openingADemoAccountAddsItToTheUsersAccounts() {
        val home = TestApp.startHome()
        val email = "demo${++users}.${System.nanoTime()}@trade.test"
        val user = TestApp.server.state.addUser(email, PASSWORD)
        cover(home)
        TestApp.signIn(email, PASSWORD)
        // The user has no trade account on the server yet, so after sign-in nothing is loaded.
        assertNull(TradeAccountHelper.loadLastAccount())

        // Trading accounts, add, demo account.
        val accounts = open(AccountManagementActivity::class.java, RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY"))
        // The title bar's right action opens the add-account chooser as a dialog, which is why the
        // latest dialog is read next.
        accounts.findViewById<View>(MineR.id.tv_right).performClick()
        TestApp.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(MineR.id.stv_create_demo).performClick()
        TestApp.idle()
        // Choosing a demo account starts the demo screen through an intent, taken here from the
        // queue.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SimulateAccountActivity::class.java.name, intent.component!!.className)
        val screen = build(SimulateAccountActivity::class.java, intent)
        // Confirming is only possible once the screen has loaded the account types and picked one.
        waitFor("the account types") { screen.selectedConfig != null }
        screen.findViewById<View>(MineR.id.tv_confirm).performClick()
        waitFor("the demo account is opened") { trade.accounts.values.any { it.userId == user.userId } }

        val account = trade.accounts.values.single { it.userId == user.userId }
        // The demo account gets what the chosen default type carries: not real, leverage 100,
        // balance 10,000.
        assertEquals(0, account.isReal)
        assertEquals(100, account.leverage)
        assertEquals(10_000.0, account.balance, 1e-9)
        waitFor("the screen closes") { screen.isFinishing }
        // The new account is in the user's list, ready to connect.
        connect(account)
        // The token the app keeps for the account in use is the one the server issued for the new
        // account.
        assertEquals(account.token, TradeAccountHelper.loadLastAccount()!!.ct4Token)
    }

    @Test
    fun connectingAnotherAccountInTheListSwitchesTheAccountInUse() {
        val first = signedInTrader(TestApp.startHome())
        // A second demo account for the same user, with leverage 200 and 2,500, opened on the
        // server after sign-in; connect finds it because the list is loaded when the screen opens.
        val second = trade.openAccount(first.userId, 0, 2_500.0, 200, "Pro", 2)
        connect(second)
        // The loaded account reflects the second one: its leverage 200 and, with no positions, a
        // net worth equal to the 2,500 deposit.
        assertEquals(200, TradeAccountHelper.loadLastAccount()!!.leverage)
        assertEquals(2_500.0, TradeAccountHelper.loadLastAccount()!!.netWorth!!.toDouble(), 1e-9)
    }

    @Test
    fun aBuyLimitAboveTheMarketIsRefusedAndNothingIsBooked() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        screen.findViewById<View>(R.id.tv_tab_limit).performClick()
        val limit = screen.findViewById<TradeOrderLimitView>(R.id.limit_view)
        // A buy limit 0.002 above the ask, e.g. 1.08720 for an ask of 1.08520, which the server
        // refuses.
        limit.binding.pendingView.binding.etValue.setText(TradeService.round(trade.ask("1001") + 0.00200, 5).toString())
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        // The refusal comes back as feedback on the open screen; the screen stays.
        TestApp.pass(1500)
        assertTrue(trade.orders.values.none { it.account == account.code })
        // The screen would close on a booked order, as the market order test shows; here it stays
        // open.
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun aStopLossClosesThePositionWhenTheMarketCrossesIt() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1002")
        // The stop sits 0.003 under the bid of symbol 1002, so a buy opened now does not trip it
        // at once.
        val stop = TradeService.round(trade.bid("1002") - 0.00300, 5)
        screen.findViewById<ValueAddDeleteView>(R.id.stop_loss_view).binding.etValue.setText(stop.toString())
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the position is open") { trade.orders.values.any { it.account == account.code } }
        val position = trade.orders.values.single { it.account == account.code }
        // The stop loss typed on the order screen reached the server as the position's sl.
        assertEquals(stop, position.sl, 1e-9)

        // The market moves 0.0005 below the stop, crossing it.
        trade.setPrice("1002", stop - 0.00050)
        // Asking for the positions through the app's model lets the server apply the stop; the
        // list then comes back empty.
        val open = runBlocking { PositionListModel().getOrderTakeList(TradeOrderListParam(account.code)) }.data!!.pageDatas!!
        assertTrue(open.isEmpty())
        assertEquals(TradeService.CLOSED, position.status)
        // The close is booked at the stop level itself, not at the lower price that crossed it.
        assertEquals(stop, position.closePrice, 1e-9)
        // A buy opened at the ask and closed under the bid it started from loses, so the profit is
        // negative.
        assertTrue(position.profit < 0)
        trade.prices.remove("1002")
    }

    /** Lays out [root] at a phone's size so that list rows exist. */
    private fun layout(root: View) {
        // 720 by 1280 pixels is the configured w360dp-h640dp screen at xhdpi, where one dp is two
        // pixels; AT_MOST lets the height stop at what the rows need.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 720, root.measuredHeight)
    }

    @Test
    fun buyStopOrderWithASetExpiryKeepsItsExpiry() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        // The third order tab holds the stop ("break") order view.
        screen.findViewById<View>(R.id.tv_tab_break).performClick()
        val breakView = screen.findViewById<ct4.module.trading.trade.view.TradeOrderBreakView>(R.id.break_view)
        // A buy stop sits above the market: 0.002 over the ask.
        val level = TradeService.round(trade.ask("1001") + 0.00200, 5)
        breakView.binding.pendingView.binding.etValue.setText(level.toString())

        // Expiry: the list offers GTC and a set time; the set time comes from the time sheet.
        breakView.binding.tvExpirationSelect.performClick()
        TestApp.idle()
        val choices = ShadowDialog.getLatestDialog()
        // The expiry choices are a list inside the dialog, so the list is found in its window and
        // laid out before its rows can be tapped.
        val list = TestApp.find(choices.window!!.decorView, RecyclerView::class.java).first()
        layout(list)
        // Row 1 is the set-time choice; row 0 is the one without a time.
        list.getChildAt(1).performClick()
        TestApp.idle()
        val timeSheet = ShadowDialog.getLatestDialog()
        // The set-time choice opens a second dialog, the time sheet, rather than closing the
        // first.
        assertTrue(timeSheet !== choices)
        // The sheet's default time is accepted as it stands; the assertion below only needs it to
        // lie in the future.
        timeSheet.findViewById<View>(ct4.module.trading.R.id.tv_select).performClick()
        TestApp.idle()

        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the stop order reaches the server") { trade.orders.values.any { it.account == account.code } }
        val order = trade.orders.values.single { it.account == account.code }
        assertEquals(TradeService.PENDING, order.status)
        // Type 4 is the buy stop, the type earlierOrder uses for stops above the ask.
        assertEquals(4, order.type)
        // Expiry type 8 is what the set-time choice sends; the pending-order revise test expects
        // the same value for that choice.
        assertEquals(8, order.expirationType)
        assertTrue(order.expiration!! > System.currentTimeMillis())
    }

    /**
     * Alerts are kept in one server map for all users, so they are filtered by the user's id.
     */
    private fun alertsOf(userId: Long) = trade.alerts.values.filter { it.userId == userId }

    /** Creates an alert "last price > [value]" on EUR/USD through the alert editor, as from the symbol's page. */
    private fun createAlert(value: String) {
        // The editor is opened with the symbol as data, as the symbol's page would pass it.
        val stock = StockDataBean().apply { symbolId = "1001"; symbol = "EURUSD" }
        // The stock goes in under "common_data_key"; the editor reads the symbol it watches from
        // there.
        val editor = open(CreateEarlyWaringActivity::class.java, RouteBuilder("MINE_CREATE_WARNING").apply { extras.putParcelable("common_data_key", stock) })
        val conditions = editor.findViewById<EarlyWarningConditionLayout>(MineR.id.ew_condition)
        // Row 1 watches the day's change, row 2 the last price; only filled rows are saved.
        conditions.widgets[1].binding.etValue.setText(value)
        // Saving closes the editor on success, so the wait below for isFinishing doubles as the
        // check that the save was accepted.
        editor.findViewById<View>(MineR.id.btn_add).performClick()
        waitFor("the editor saves and closes") { editor.isFinishing }
    }

    @Test
    fun aPriceAlertCreatedInTheEditorIsStoredForTheUser() {
        val account = signedInTrader(TestApp.startHome())
        createAlert("1.09")

        val alert = alertsOf(account.userId).single()
        assertEquals("1001", alert.symbolId)
        // Filling only the last-price row stores valueType 2 and triggerType 0; the other row,
        // left empty, adds nothing.
        assertEquals(2, alert.fields["valueType"])
        assertEquals(0, alert.fields["triggerType"])
        // The server keeps the value as some Number, so it is read as a double and compared to
        // 1e-9.
        assertEquals(1.09, (alert.fields["value"] as Number).toDouble(), 1e-9)
    }

    @Test
    fun anAlertWithAValueThatIsNoNumberIsNotSavedInPart() {
        val account = signedInTrader(TestApp.startHome())
        val stock = StockDataBean().apply { symbolId = "1001"; symbol = "EURUSD" }
        val editor = open(CreateEarlyWaringActivity::class.java, RouteBuilder("MINE_CREATE_WARNING").apply { extras.putParcelable("common_data_key", stock) })
        val conditions = editor.findViewById<EarlyWarningConditionLayout>(MineR.id.ew_condition)
        // "." in the first row is not a number while the second row is valid; the editor must
        // refuse the whole save.
        conditions.widgets[0].binding.etValue.setText(".")
        conditions.widgets[1].binding.etValue.setText("1.09")
        editor.findViewById<View>(MineR.id.btn_add).performClick()
        TestApp.pass(1000)
        // The editor stays open and the server holds no alert, not even the valid second row.
        assertFalse(editor.isFinishing)
        assertTrue(alertsOf(account.userId).isEmpty())
    }

    @Test
    fun alertsAreListedEditedAndDeletedFromTheAlertCentre() {
        val account = signedInTrader(TestApp.startHome())
        // Two alerts on the same symbol, told apart later only by their values 1.09 and 1.20.
        createAlert("1.09")
        createAlert("1.20")
        val centre = open(EarlyWarningCenterActivity::class.java, RouteBuilder("MINE_WARN_CENTER_ACTIVITY"))
        val list = centre.findViewById<RecyclerView>(MineR.id.rv_data)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Both alerts must be laid out as rows before any row is tapped.
        waitFor("the alerts are listed") { layout(list); rows().size == 2 }
        assertEquals(listOf("EURUSD", "EURUSD"), rows().map { it.findViewById<TextView>(MineR.id.tv_symbol).text.toString() })

        // Tapping an alert opens it in the editor; the changed value replaces the stored one.
        val edited = centre.adapter.items.first { it.value == 1.09 }
        rows()[centre.adapter.items.indexOf(edited)].performClick()
        // Tapping an alert starts the editor with an intent, which is built directly instead of
        // through a route.
        val intent = shadowOf(app).nextStartedActivity
        val editor = build(CreateEarlyWaringActivity::class.java, intent)
        val conditions = editor.findViewById<EarlyWarningConditionLayout>(MineR.id.ew_condition)
        conditions.widgets[0].binding.etValue.setText("1.10")
        editor.findViewById<View>(MineR.id.btn_add).performClick()
        // The stored value is compared as the Double 1.10, so the edit must reach the server as
        // that number.
        waitFor("the edit is saved") { trade.alerts[edited.id]?.fields?.get("value") == 1.10 }
        // Still two alerts: the edit replaced the stored one instead of adding a third.
        assertEquals(2, alertsOf(account.userId).size)

        // Edit, tick one alert, delete: the server keeps the other.
        waitFor("the list reloads") { centre.adapter.items.any { it.value == 1.10 } }
        // The right action switches the centre's list into its selection mode; the list is laid
        // out again for the mode's views.
        centre.findViewById<View>(MineR.id.tv_right).performClick()
        layout(list)
        // The id of the second item is taken before the first row is ticked and deleted, so the
        // expected survivor is known.
        val kept = centre.adapter.items[1].id
        rows()[0].findViewById<View>(MineR.id.iv_select).performClick()
        TestApp.idle(1)
        centre.findViewById<View>(MineR.id.iv_delete).performClick()
        // Only the kept alert's id remains on the server for this user.
        waitFor("the alert is deleted") { alertsOf(account.userId).map { it.id } == listOf(kept) }
        // The list shrinks to one row once it reloads after the delete.
        waitFor("its row is gone") { layout(list); rows().size == 1 }
    }

    @Test
    fun changingTheTradingPasswordNeedsTheOldOne() {
        val account = signedInTrader(TestApp.startHome())
        // The account's trading password as the server holds it, read before any change.
        val old = account.password
        // Each call opens a fresh password screen for the account, whose code goes in under both
        // extra keys, and submits old, new and confirmation.
        fun change(oldTyped: String, new: String): ChangePasswordActivity {
            val screen = open(ChangePasswordActivity::class.java, RouteBuilder("MINE_TRADING_ACCOUNT_PASSWORD_ACTIVITY").apply {
                extras.putString("common_id_key", account.code)
                extras.putString("common_tag_key", account.code)
            })
            screen.findViewById<EditText>(MineR.id.edit_old_password).setText(oldTyped)
            screen.findViewById<EditText>(MineR.id.edit_new_password).setText(new)
            screen.findViewById<EditText>(MineR.id.edit_confirm_password).setText(new)
            screen.findViewById<View>(MineR.id.btn_confirm).performClick()
            return screen
        }
        // A wrong old password changes nothing.
        change("Wrong1234", "Better2024x")
        // A second of real time lets the refused request answer before the stored password is
        // compared.
        TestApp.pass(1000)
        assertEquals(old, account.password)

        val screen = change(old, "Better2024x")
        // The right old password makes the server store the new one on the account itself.
        waitFor("the new password is stored") { account.password == "Better2024x" }
        // Saved: the screen says so and closes.
        waitFor("the screen closes") { screen.isFinishing }
    }

    /** Places a market buy of 0.01 lots of [symbolId] from the order screen and returns the server's position. */
    private fun buyFromTheOrderScreen(account: TradeService.Account, symbolId: String): TradeService.Order {
        // Ids of the account's orders before the tap; the new order is the one outside this set.
        val before = trade.orders.values.filter { it.account == account.code }.map { it.id }.toSet()
        val screen = orderScreen(symbolId)
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        // The wait and the single() below both exclude the earlier orders, so an account that
        // already trades still yields only the new position.
        waitFor("the order reaches the server") { trade.orders.values.any { it.account == account.code && it.id !in before } }
        return trade.orders.values.single { it.account == account.code && it.id !in before }
    }

    /** [account]'s detail screen, opened from its row in the account list. */
    private fun detailOf(account: TradeService.Account): AccountDetailActivity {
        // Connecting first makes the account the one in use and yields the account list whose row
        // opens the detail.
        val list = connect(account).findViewById<RecyclerView>(MineR.id.rv_account)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(MineR.id.tv_account_num)?.text?.toString() == account.accountNum.toString() }
        // The row body opens the detail screen through an intent, taken off the queue next.
        row.findViewById<View>(MineR.id.layout_account).performClick()
        val detail = build(AccountDetailActivity::class.java, shadowOf(app).nextStartedActivity)
        // The figures are checked only after the detail has fetched them into accountInfo.
        waitFor("the account's figures") { detail.accountInfo != null }
        return detail
    }

    @Test
    fun theAccountDetailShowsBalanceEquityAndMarginOfTheOpenPositions() {
        val account = signedInTrader(TestApp.startHome())
        // A market buy of 0.01 lots of symbol 2001 at its ask.
        val position = buyFromTheOrderScreen(account, "2001")
        // The mid moves 3.0 up, so the bid now sits above the opening ask and the position floats
        // a profit.
        trade.setPrice("2001", trade.mid("2001") + 3.0)

        val detail = detailOf(account)
        val info = detail.accountInfo!!
        // Floating profit is bid minus opening price, times 0.01 lots, times 100 units a lot; e.g.
        // an open of 2000.50 and a bid of 2003.20 give 2.70 × 1 = 2.70.
        val floating = TradeService.round((trade.bid("2001") - position.openPrice) * 0.01 * 100, 2)
        // Margin is lots × 100 units × opening price, divided by the leverage 100; an open of
        // 2000.50 gives 20.01.
        val margin = TradeService.round(0.01 * 100 * position.openPrice / 100, 2)
        // The balance is still the 10,000 deposit: nothing has been closed, so only equity moves.
        assertEquals(10_000.0, info.surplus!!.toDouble(), 1e-6)
        assertEquals(floating, info.profitAndLoss!!.toDouble(), 1e-6)
        assertEquals(10_000.0 + floating, info.netWorth!!.toDouble(), 1e-6)
        assertEquals(margin, info.occupyEarnestMoney!!.toDouble(), 1e-6)
        // Free margin is equity less used margin, rounded to cents: 10,002.70 − 20.01 = 9,982.69
        // in the example.
        assertEquals(TradeService.round(10_000.0 + floating - margin, 2), info.earnestMoney!!.toDouble(), 1e-6)
        // Margin level: equity over margin, shown as a percentage.
        val level = (10_000.0 + floating) / margin * 100
        val shown = detail.findViewById<View>(MineR.id.item_margin_ratio).findViewById<TextView>(ct4.lib.ui.R.id.tv_value).text.toString()
        // The percent sign and thousands separators are stripped from the shown text; 0.02 allows
        // for the display rounding to two decimals.
        assertEquals(level, shown.removeSuffix("%").replace(",", "").toDouble(), 0.02)
    }

    // ------------------------------------------------------------ the broker's pages (live accounts)

    /** The trade-account web screen just started, and its web view once it has loaded the page. */
    private fun brokerPage(): Pair<TradeAccountH5Activity, WebView> {
        // Lets the tap's posted work start the web screen before its intent is taken off the
        // queue.
        TestApp.idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TradeAccountH5Activity::class.java.name, intent.component!!.className)
        val screen = build(TradeAccountH5Activity::class.java, intent)
        val web = TestApp.find(screen.window.decorView, WebView::class.java).single()
        // The web view must have loaded a page of the test server; this URL is what fetch reads.
        assertTrue(shadowOf(web).lastLoadedUrl!!.startsWith(TestApp.server.baseUrl()))
        return screen to web
    }

    /** The page [web] shows, or with [form] the answer to its form sent as its browser sends it (a POST to the page). */
    private fun fetch(web: WebView, form: String? = null): String {
        // The page is read over HTTP from the URL the web view last loaded, so the test sees the
        // server's own HTML and form answers.
        val c = java.net.URL(shadowOf(web).lastLoadedUrl).openConnection() as java.net.HttpURLConnection
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The form body is written as given, with no encoding added; callers pass
            // already-encoded pairs such as "amount=500".
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // The answer is read whole as text, for the checks to search.
        return c.inputStream.bufferedReader().readText()
    }

    /** What the page's script calls on its "nativeMethod" object. */
    private fun bridge(web: WebView, method: String, vararg args: String) {
        // The object the screen registered under "nativeMethod" is looked up on the web view's
        // shadow.
        val bridge = shadowOf(web).getJavascriptInterface("nativeMethod")
        // The method is found by name with one String parameter per argument and invoked on the
        // test thread, as the page's script would call it.
        bridge.javaClass.getMethod(method, *args.map { String::class.java }.toTypedArray()).apply { isAccessible = true }.invoke(bridge, *args)
        // Idling runs what the call posted to the main thread, such as closing the screen.
        TestApp.idle()
    }

    /** A new user's live account with 8,000 USD, and the broker's page that [entry] of its detail screen opens. */
    private fun livePage(entry: Int): Triple<TradeService.Account, TradeAccountH5Activity, WebView> {
        // A live account (isReal 1) with 8,000 of deposit, connected like the demo ones.
        val account = signedInTrader(TestApp.startHome(), 8_000.0, isReal = 1)
        val detail = detailOf(account)
        // The detail's deposit and withdrawal entries need the broker page configuration, so the
        // tap waits until it has loaded.
        waitFor("the broker's pages") { TradeAccountHelper.openUrlConfigs.isNotEmpty() }
        detail.findViewById<View>(entry).performClick()
        val (screen, web) = brokerPage()
        return Triple(account, screen, web)
    }

    @Test
    fun aDepositFromTheAccountDetailFundsTheLiveAccount() {
        val (account, screen, web) = livePage(MineR.id.ll_deposit)
        // The page first shows the account's balance as the server holds it.
        assertTrue(fetch(web).contains("balance 8000.0 USD"))

        // Posting the form deposits 500 on the server at once, taking 8,000 to 8,500.
        val answer = fetch(web, "amount=500")
        assertEquals(8_500.0, account.balance, 1e-9)
        // The page's answer calls back into the app; on failure the message shows the whole
        // answer.
        assertTrue(answer, answer.contains("nativeMethod.rechargeSuccess()"))
        // The callback the answer names is invoked as the page's script would, and it closes the
        // web screen.
        bridge(web, "rechargeSuccess")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWithdrawalAboveTheBalanceIsRefusedAndOneWithinItIsPaidOut() {
        val (account, _, web) = livePage(MineR.id.ll_withdrawal)

        // 9,000 is over the 8,000 balance: the answer names the reason and makes no call into the
        // app.
        val refused = fetch(web, "amount=9000")
        assertTrue(refused, refused.contains("more than the balance") && !refused.contains("nativeMethod"))
        assertEquals(8_000.0, account.balance, 1e-9)
        // 3,000 is within the balance and is paid out, leaving 5,000, and the answer calls back as
        // the deposit does.
        assertTrue(fetch(web, "amount=3000").contains("nativeMethod.rechargeSuccess()"))
        assertEquals(5_000.0, account.balance, 1e-9)
    }

    @Test
    fun openingALiveAccountThroughItsPageAddsItToTheAccountList() {
        val account = signedInTrader(TestApp.startHome())
        // The live-account entry of the chooser needs the broker page configuration loaded first.
        waitFor("the broker's pages") { TradeAccountHelper.openUrlConfigs.isNotEmpty() }
        val accounts = open(AccountManagementActivity::class.java, RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY"))
        accounts.findViewById<View>(MineR.id.tv_right).performClick()
        TestApp.idle()
        // The live choice opens the broker's web screen instead of the demo screen.
        ShadowDialog.getLatestDialog().findViewById<View>(MineR.id.stv_create_real).performClick()
        val (screen, web) = brokerPage()

        // An empty form is enough: the post alone makes the server open the live account.
        val answer = fetch(web, "")
        // Exactly one live account now belongs to the user.
        val live = trade.accounts.values.single { it.userId == account.userId && it.isReal == 1 }
        // The argument the page's answer passes to createAccount is cut out of the quotes and
        // handed on unchanged.
        val call = Regex("nativeMethod\\.createAccount\\('(.*)'\\)").find(answer)!!.groupValues[1]
        bridge(web, "createAccount", call)
        // The callback closes the web screen.
        assertTrue(screen.isFinishing)
        // The account list hears of the new account and shows it.
        val list = accounts.findViewById<RecyclerView>(MineR.id.rv_account)
        waitFor("the live account is listed") {
            layout(list)
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(MineR.id.tv_account_num)?.text?.toString() == live.accountNum.toString() }
        }
    }

    // ------------------------------------------------------------ the holdings (quotes tab, watchlist)

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        // Depth first, each fragment before its children, over the activity's fragments and all
        // their child fragment managers.
        val out = ArrayList<Fragment>()
        fun walk(f: Fragment) { out.add(f); f.childFragmentManager.fragments.forEach { walk(it) } }
        activity.supportFragmentManager.fragments.forEach { walk(it) }
        return out
    }

    /** A new user signed in over the home screen, whose demo account the app loads at sign-in. */
    private fun traderOnHome(): TradeService.Account {
        // A new user with one demo account, opened on the server before sign-in.
        val email = "holder${++users}.${System.nanoTime()}@trade.test"
        val user = TestApp.server.state.addUser(email, PASSWORD)
        val account = trade.openAccount(user.userId, 0, 10_000.0, 100, "Standard", 1)
        // Unlike signedInTrader, the home screen is not covered and no account is connected.
        TestApp.signIn(email, PASSWORD)
        // The app loads the user's only account by itself at sign-in; this wait is what makes the
        // account the one in use.
        waitFor("the trade account is loaded") { TradeAccountHelper.loadLastAccount()?.platformAccountCode == account.code }
        return account
    }

    /**
     * Ids for orders put straight into the server's order map; each earlierOrder call takes the
     * next one.
     */
    private var nextOrder = 9_500_000L

    /** An order the user placed earlier: open at the market for types 0 and 1, else pending at [price]. */
    private fun earlierOrder(account: TradeService.Account, symbolId: String, type: Int, lots: Double, price: Double = 0.0) =
        TradeService.Order().apply {
            id = nextOrder++
            this.account = account.code
            this.symbolId = symbolId
            this.type = type
            this.lots = lots
            time = System.currentTimeMillis()
            // Types 0 and 1 are booked as open positions now; higher types as pending orders at
            // the given price.
            if (type <= 1) {
                status = TradeService.OPEN
                openTime = time
                // A buy opens at the ask and a sell at the bid.
                openPrice = if (type == 0) trade.ask(symbolId) else trade.bid(symbolId)
            } else {
                status = TradeService.PENDING
                pendingPrice = price
            }
            // The order goes straight into the server's map, with no request from the app.
            trade.orders[id] = this
            // The symbol is added to the set the server state keeps under the key "user:<userId>",
            // created as a concurrent set on first use.
            TestApp.server.state.holdings.computeIfAbsent("user:${account.userId}") { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(symbolId)
        }

    /** The quotes tab's watchlist on its holdings group. */
    private fun holdingsOf(home: HomeActivity): HoldingMainFragment {
        // Tab 1 of the bottom navigation is the quotes tab.
        home.findViewById<TabLayout>(MainR.id.nav_view)!!.getTabAt(1)!!.select()
        TestApp.idle(1)
        // Page 0 of the quotes' pager holds the watchlist.
        fragments(home).filterIsInstance<MarketMainFragment>().first().requireView().findViewById<ViewPager2>(MarketR.id.vp_dealer).currentItem = 0
        TestApp.idle(1)
        val groups = fragments(home).filterIsInstance<WatchlistMainFragment>().first().requireView().findViewById<TabLayout>(MarketR.id.tab_group)
        // The holdings group exists only once the groups have loaded, so the wait is for two tabs.
        waitFor("the holdings group") { groups.tabCount == 2 }
        groups.getTabAt(1)!!.select()
        TestApp.idle(1)
        // The holdings fragment is looked up again after the tab change, since it is created by
        // it.
        return fragments(home).filterIsInstance<HoldingMainFragment>().first()
    }

    /**
     * The holdings' position list, found by class among all fragments of the home screen.
     */
    private fun positionsOf(home: HomeActivity) = fragments(home).filterIsInstance<HoldingOrderListFragment>().first()

    /** The row of [order] in [list], laid out. */
    private fun rowOf(list: RecyclerView, order: TradeService.Order): View {
        // A row matches when any TextView under its order-id view shows the order's id; find also
        // counts that view itself if it is a TextView.
        fun find() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
            order.id.toString() in TestApp.find(row.findViewById(R.id.order_id), TextView::class.java).map { it.text.toString() }
        }
        // The list is laid out on each poll until the row exists, then searched once more for the
        // result.
        waitFor("the row of order ${order.id}") { layout(list); find() != null }
        return find()!!
    }

    /** Taps the holdings' "more", the sheet's [choice] and the confirmation. */
    private fun chooseFromSheet(holdings: HoldingMainFragment, choice: Int) {
        // "More" drops a tap within half a second of the app's last accepted one.
        views.ViewUtils2.lastClickTime = 0
        holdings.binding!!.ivMore.performClick()
        TestApp.idle(1)
        // The sheet entry is found by its text, read from the same string resource the sheet
        // shows.
        val label = app.getString(choice)
        // The sheet is the dialog fragment added under the tag "custom".
        val sheet = holdings.parentFragmentManager.findFragmentByTag("custom") as androidx.fragment.app.DialogFragment
        TestApp.find(sheet.requireDialog().window!!.decorView, TextView::class.java).first { it.text.toString() == label }.performClick()
        TestApp.idle(1)
        // Each sheet action asks for confirmation in a dialog; its positive button carries it out.
        ShadowDialog.getLatestDialog().findViewById<View>(ct4.lib.ui.R.id.tv_positive).performClick()
        TestApp.idle()
    }

    @Test
    fun theHoldingsSheetClosesTheProfitablePositionsAndCancelsTheStopOrders() {
        val home = TestApp.startHome()
        val account = traderOnHome()
        // Two open buys, on symbols 1001 and 2001, 0.1 lots each.
        val winner = earlierOrder(account, "1001", 0, 0.1)
        val loser = earlierOrder(account, "2001", 0, 0.1)
        // 1001 rises 0.01 and 2001 falls 5.0, so the first position gains and the second loses.
        trade.setPrice("1001", trade.mid("1001") + 0.0100)
        trade.setPrice("2001", trade.mid("2001") - 5.0)
        // A buy stop above the new ask and a buy limit below it, both pending.
        val stop = earlierOrder(account, "1001", 4, 0.1, trade.ask("1001") + 0.0050)
        val limit = earlierOrder(account, "1001", 2, 0.1, trade.ask("1001") - 0.0050)
        val holdings = holdingsOf(home)
        // Only the two open positions are listed; the pending orders show on the pending page.
        waitFor("the positions") { positionsOf(home).adapter.items.size == 2 }

        chooseFromSheet(holdings, R.string.trading_order_close_profit)
        // "Close profitable" closes the winner only.
        waitFor("the profitable position is closed") { winner.status == TradeService.CLOSED }
        assertEquals(TradeService.OPEN, loser.status)
        assertTrue(winner.profit > 0)

        // Page 1 of the holdings pager lists the pending orders.
        holdings.binding!!.viewpager2.currentItem = 1
        TestApp.idle(1)
        val pending = fragments(home).filterIsInstance<HoldingPendingFragment>().first()
        waitFor("the pending orders") { pending.adapter.items.size == 2 }
        // "Cancel stop orders" cancels the buy stop only; the buy limit stays pending.
        chooseFromSheet(holdings, R.string.trading_order_cancel_pending_stop)
        waitFor("the stop order is cancelled") { stop.status == TradeService.CANCELLED }
        assertEquals(TradeService.PENDING, limit.status)
    }

    @Test
    fun aHoldingsRowClosesPartOfItsPositionAndRevisesItsStopLoss() {
        val home = TestApp.startHome()
        val account = traderOnHome()
        // One open buy of 0.4 lots of symbol 2001.
        val position = earlierOrder(account, "2001", 0, 0.4)
        // A rise of 5.0 puts the position in profit.
        trade.setPrice("2001", trade.mid("2001") + 5.0)
        holdingsOf(home)
        val positions = positionsOf(home)
        val list = positions.requireView().findViewById<RecyclerView>(MarketR.id.rv_list)
        // The row's body is tapped first, then its close button; the row is looked up again for
        // each tap.
        rowOf(list, position).findViewById<View>(R.id.cl_contains).performClick()
        rowOf(list, position).findViewById<View>(R.id.tv_close).performClick()
        TestApp.idle()
        // The close sheet is the child fragment added with the empty tag.
        val close = positions.childFragmentManager.findFragmentByTag("") as ClosePositionDialog
        // The sheet has loaded the position once it shows its 0.4 lots.
        waitFor("the position's detail") { close.ticket == 0.4 }
        // The account pushes meanwhile (one a second) update the sheet and leave it open.
        TestApp.pass(1500)
        assertTrue(close.isAdded)
        // Closing 0.1 of the 0.4 lots.
        close.requireView().findViewById<EditText>(R.id.et_value).setText("0.1")
        val balanceBefore = account.balance
        close.requireView().findViewById<View>(R.id.ll_confirm).performClick()
        // A part close books a second order for the closed lots, so the account then has two.
        waitFor("the part close reaches the server") { trade.orders.values.count { it.account == account.code } == 2 }

        // The closed part is the only closed order of the account.
        val deal = trade.orders.values.single { it.account == account.code && it.status == TradeService.CLOSED }
        assertEquals(0.1, deal.lots, 1e-9)
        // The position keeps 0.3 lots and stays open.
        assertEquals(0.3, position.lots, 1e-9)
        assertEquals(TradeService.OPEN, position.status)
        // Gold: 100 ounces a lot; bid moved up 5.00 less the spread.
        val expected = TradeService.round((trade.bid("2001") - position.openPrice) * 0.1 * 100, 2)
        assertEquals(expected, deal.profit, 1e-6)
        // The closed part's profit is credited to the balance.
        assertEquals(balanceBefore + expected, account.balance, 1e-6)

        // On the close screen, the third chip puts its share of the lots left into the close request.
        val intent = android.content.Intent(app, ClosePositionActivity::class.java)
            .putExtra("common_data_key", TradeOrderInfoBean(orderId = position.id.toString(), accountId = account.code))
        val screen = build(ClosePositionActivity::class.java, intent)
        // The screen holds the lots left, 0.3, in its close request once it has loaded the
        // position.
        waitFor("the position's lots") { screen.closeParam.volume == "0.3" }
        // The chip puts a third of 0.3 into the request: 0.1.
        screen.findViewById<View>(R.id.volume13).performClick()
        // The account pushes meanwhile fetch the detail again and keep it.
        TestApp.pass(2500)
        // The chosen volume is still 0.1 after the pushes of the next seconds.
        assertEquals("0.1", screen.closeParam.volume)

        // "Modify" sets a stop loss below the market.
        rowOf(list, position).findViewById<View>(R.id.tv_revise).performClick()
        TestApp.idle()
        // The revise sheet is the child fragment tagged "revise".
        val revise = positions.childFragmentManager.findFragmentByTag("revise") as TradeReviseDialog
        // A stop loss 10.0 under the bid, rounded to cents.
        val stopLoss = TradeService.round(trade.bid("2001") - 10.0, 2)
        revise.requireView().findViewById<ValueAddDeleteView>(R.id.stop_loss_view).binding.etValue.setText(stopLoss.toString())
        revise.requireView().findViewById<View>(R.id.stv_confirm).performClick()
        // The position's sl on the server must equal the typed value exactly.
        waitFor("the stop loss is set") { position.sl == stopLoss }
    }

    @Test
    fun aHoldingsPendingRowIsRevisedAndCancelledAndOnlyItsOwnerMayCancelIt() {
        val home = TestApp.startHome()
        val account = traderOnHome()
        // A pending buy limit 0.005 under the ask.
        val order = earlierOrder(account, "1001", 2, 0.1, trade.ask("1001") - 0.0050)
        val holdings = holdingsOf(home)
        // Page 1 of the holdings pager shows the pending orders.
        holdings.binding!!.viewpager2.currentItem = 1
        TestApp.idle(1)
        val pending = fragments(home).filterIsInstance<HoldingPendingFragment>().first()
        val list = pending.requireView().findViewById<RecyclerView>(MarketR.id.rv_list)
        // The list is laid out on each poll until the order's one row exists.
        waitFor("the pending order") { layout(list); list.childCount == 1 }

        // "Modify" moves its price and its expiry, from GTC to a set time.
        list.getChildAt(0).findViewById<View>(R.id.tv_change_order).performClick()
        TestApp.idle()
        // The pending revise sheet is the child fragment tagged "pendingRevise".
        val revise = pending.childFragmentManager.findFragmentByTag("pendingRevise") as TradePendingReviseDialog
        // The new price lies 0.008 under the ask, lower than before.
        val price = TradeService.round(trade.ask("1001") - 0.0080, 5)
        revise.requireView().findViewById<ValueAddDeleteView>(R.id.pending_view).binding.etValue.setText(price.toString())
        // The expiry list is tapped only once the sheet has loaded both of its choices.
        waitFor("the expiry choices") { revise.expirationOptions.size == 2 }
        revise.requireView().findViewById<View>(R.id.tv_expiration_select).performClick()
        TestApp.idle()
        val choices = TestApp.find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java).first()
        layout(choices)
        // Row 1 is the set-time choice, as on the order screen.
        choices.getChildAt(1).performClick()
        revise.requireView().findViewById<View>(R.id.stv_confirm).performClick()
        waitFor("the new price is stored") { order.pendingPrice == price }
        // The set-time choice gives expiry type 8 and a time in the future.
        assertEquals(8, order.expirationType)
        assertTrue(order.expiration!! > System.currentTimeMillis())

        // Another user's token cannot cancel it.
        val cancel = TradeOrderChangeParam(order.id).apply { accountId = account.code.toLong() }
        // The delete is sent through the app's model with a token that is not the user's, from the
        // test thread.
        val wrongToken = runBlocking { PositionListModel().tradeOrderDelete(account.userId, "not-the-token", cancel) }
        // The request fails and the order stays pending.
        assertTrue(!wrongToken.completeSuccess)
        assertEquals(TradeService.PENDING, order.status)

        // "Cancel" cancels it and its row goes.
        layout(list)
        list.getChildAt(0).findViewById<View>(R.id.tv_del_order).performClick()
        waitFor("the order is cancelled") { order.status == TradeService.CANCELLED }
        // The pending list empties once it reloads after the cancel.
        waitFor("its row is gone") { pending.adapter.items.isEmpty() }
    }

    @Test
    fun theHoldingsFollowTheMarketThroughTheTradePushes() {
        val home = TestApp.startHome()
        val account = traderOnHome()
        // An open buy of 0.1 lots of symbol 2001 with its stop loss 3.0 under the opening price.
        val position = earlierOrder(account, "2001", 0, 0.1).apply { sl = openPrice - 3.0 }
        // A pending buy limit 0.002 under the ask of symbol 1001.
        val limit = earlierOrder(account, "1001", 2, 0.1, trade.ask("1001") - 0.0020)
        holdingsOf(home)
        val positions = positionsOf(home)
        // Only the open buy is listed while the limit is pending.
        waitFor("the position") { positions.adapter.items.size == 1 }

        // The price moves: the row's profit follows.
        trade.setPrice("2001", trade.mid("2001") + 2.0)
        // Expected profit after a 2.0 rise: bid minus opening price, times 0.1 × 100, to cents.
        val profit = TradeService.round((trade.bid("2001") - position.openPrice) * 0.1 * 100, 2)
        // The row's profit is held as text and read as a number; it must follow the price with no
        // tap.
        waitFor("the profit follows the market") { positions.adapter.items.single().profit?.toDoubleOrNull() == profit }

        // The market falls to the buy limit: the filled order joins the positions.
        trade.setPrice("1001", limit.pendingPrice - 0.0010)
        waitFor("the filled order is listed") { positions.adapter.items.any { it.orderId == limit.id.toString() } }
        assertEquals(TradeService.OPEN, limit.status)

        // The market falls through the stop loss: the position leaves the list.
        trade.setPrice("2001", position.sl - 1.0)
        waitFor("the stopped position leaves") { positions.adapter.items.none { it.orderId == position.id.toString() } }
        assertEquals(TradeService.CLOSED, position.status)
        // 16 is the deal reason the server records for this close.
        assertEquals(16, position.dealReason)
    }

    @Test
    fun aPriceAlertWhoseConditionHoldsIsPushedToTheUsersDevice() {
        // The first start: the guide's confirm turns push on; the receiver as the manifest declares it.
        app.registerReceiver(ct4.common.push.PushMessageReceiver(), android.content.IntentFilter(com.galvenia.spush.core.manager.MessageDispatcher.ACTION), android.content.Context.RECEIVER_NOT_EXPORTED)
        // The home screen is built directly, without startHome's first-use flag, so the guide may
        // open.
        Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // (An app whose guide was passed in this process starts push at once and shows none.)
        shadowOf(app).nextStartedActivity?.let { intent ->
            val guide = build(ct4.module.main.splash.NewGuideActivity::class.java, intent)
            // The guide's focus area is tapped before its confirm button.
            guide.findViewById<View>(MainR.id.layout_focus).performClick()
            TestApp.idle(1)
            guide.findViewById<View>(MainR.id.btn_confirm).performClick()
            TestApp.idle()
            // Confirming the guide starts a new home screen, built from the intent it queued.
            build(HomeActivity::class.java, shadowOf(app).nextStartedActivity)
        }
        val account = traderOnHome()
        // The alert can only reach the device once its push id is known to the server.
        waitFor("the device's push id is uploaded", 15) { stubserver.SharedService.of(TestApp.server).regIdOf(account.userId) != null }
        // The alert value is 0.005 over the current mid, so the condition does not hold yet.
        createAlert(TradeService.round(trade.mid("1001") + 0.0050, 5).toString())
        val alert = alertsOf(account.userId).single()
        // Two seconds pass with the price unchanged, and the alert must not have fired.
        TestApp.idle(2)
        assertTrue(!alert.fired)

        // The last price rises above the alert's value: the device gets the alert and shows it.
        trade.setPrice("1001", trade.mid("1001") + 0.0060)
        waitFor("the alert is shown", 10) {
            // The pushed alert is shown in a dialog whose text starts with the symbol and its
            // condition.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(MainR.id.tv_content)?.text?.toString()?.startsWith("EURUSD Last price > ") == true
        }
        // The server marks the alert as fired.
        assertTrue(alert.fired)
    }
}
