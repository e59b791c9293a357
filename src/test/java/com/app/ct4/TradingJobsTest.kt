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
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.robolectric.android.controller.ActivityController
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

        const val PASSWORD = "Trade1234!"
        private var users = 0
    }

    private val trade get() = TradeService.of(TestApp.server)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshSession() {
        // The session objects outlive an app of an earlier test in the same sandbox.
        UserSession.cachedUser = null
        TradeAccountHelper.saveAccount(null)
    }

    /**
     * A new user holding one demo account with [deposit]: signs in over the home screen (covered
     * by the screens opened on it, as on a device) and connects the account in the account list.
     */
    private fun signedInTrader(home: Activity, deposit: Double = 10_000.0): TradeService.Account {
        val email = "trader${++users}.${System.nanoTime()}@trade.test"
        val user = TestApp.server.state.addUser(email, PASSWORD)
        val account = trade.openAccount(user.userId, 0, deposit, 100, "Standard", 1)
        cover(home)
        TestApp.signIn(email, PASSWORD)
        connect(account)
        return account
    }

    /** Taps "connect" on [account]'s row of the account list; returns once the app uses it. */
    private fun connect(account: TradeService.Account): AccountManagementActivity {
        val screen = open(AccountManagementActivity::class.java, RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY"))
        val list = screen.findViewById<RecyclerView>(MineR.id.rv_account)
        fun row(): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(MineR.id.tv_account_num)?.text?.toString() == account.accountNum.toString() }
        waitFor("the account is listed") { layout(list); row() != null }
        row()!!.findViewById<View>(MineR.id.rtv_connect).performClick()
        waitFor("the app uses the account") { TradeAccountHelper.loadLastAccount()?.platformAccountCode == account.code }
        return screen
    }

    /** The home screen goes to the background, as when another screen opens over it. */
    private fun cover(home: Activity) {
        this.home = home
        shadowOf(android.os.Looper.getMainLooper()).runPaused {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performPause")
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(
                Activity::class.java, home, "performStop",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String::class.java, "covered"),
            )
        }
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

    private val screens = ArrayList<ActivityController<*>>()
    private var home: Activity? = null

    private fun <T : Activity> build(cls: Class<T>, intent: android.content.Intent): T {
        val controller = Robolectric.buildActivity(cls, intent)
        screens += controller
        return controller.setup().get()
    }

    private fun <T : Activity> open(cls: Class<T>, route: RouteBuilder): T {
        route.navigate()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return build(cls, intent)
    }

    /** The screens of this test are closed, so that nothing of them hears the next test's app. */
    @After
    fun closeScreens() {
        for (c in screens.reversed()) runCatching { c.pause().stop().destroy() }
        home?.let { h ->
            runCatching {
                shadowOf(android.os.Looper.getMainLooper()).runPaused {
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, h, "performDestroy")
                }
            }
        }
        runCatching { TestApp.idle() }
    }

    private fun orderScreen(symbolId: String): TradeOrderActivity {
        val screen = open(TradeOrderActivity::class.java, RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply { putExtra(symbolId, "common_id_key") })
        waitFor("the symbol's trading terms") { screen.symbolInfo != null }
        return screen
    }

    @Test
    fun marketOrderBuysAtAskAndOpensAPosition() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")

        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the order reaches the server") { trade.orders.values.any { it.account == account.code } }

        val order = trade.orders.values.single { it.account == account.code }
        assertEquals(TradeService.OPEN, order.status)
        assertEquals(0, order.type)
        assertEquals(0.01, order.lots, 1e-9)
        assertEquals(trade.ask("1001"), order.openPrice, 1e-9)
        waitFor("the order screen closes on the fill") { screen.isFinishing }
    }

    @Test
    fun buyLimitOrderWaitsAtItsPriceUntilTheMarketReachesIt() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        screen.findViewById<View>(R.id.tv_tab_limit).performClick()
        val limit = screen.findViewById<TradeOrderLimitView>(R.id.limit_view)
        val level = TradeService.round(trade.ask("1001") - 0.00100, 5)
        limit.binding.pendingView.binding.etValue.setText(level.toString())
        limit.binding.lotsView.binding.etValue.setText("0.05")

        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the pending order reaches the server") { trade.orders.values.any { it.account == account.code } }

        val order = trade.orders.values.single { it.account == account.code }
        assertEquals(TradeService.PENDING, order.status)
        assertEquals(2, order.type)
        assertEquals(level, order.pendingPrice, 1e-9)
        assertEquals(0.05, order.lots, 1e-9)
        assertEquals(1, order.expirationType)
        // The market falls to the level: the next look at the account fills the order there.
        trade.setPrice("1001", level - 0.00010)
        val positions = runBlocking { PositionListModel().getOrderTakeList(TradeOrderListParam(account.code)) }
        assertEquals(order.id.toString(), positions.data!!.pageDatas!!.single().orderId)
        assertEquals(TradeService.OPEN, order.status)
        assertEquals(level, order.openPrice, 1e-9)
        trade.prices.remove("1001")
    }

    @Test
    fun closingPartOfAPositionLeavesTheRestOpenAndBooksTheProfit() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("2001")
        screen.findViewById<ValueAddDeleteView>(R.id.lots_view).binding.etValue.setText("0.40")
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the position is open") { trade.orders.values.any { it.account == account.code } }
        val position = trade.orders.values.single { it.account == account.code }
        trade.setPrice("2001", trade.mid("2001") + 5.0)

        val bean: TradeOrderInfoBean = runBlocking { PositionListModel().getOrderTakeList(TradeOrderListParam(account.code)) }.data!!.pageDatas!!.single()
        val close = open(ClosePositionActivity::class.java, RouteBuilder("TRADING_CLOSE_POSITION_ACTIVITY").apply { extras.putParcelable("common_data_key", bean) })
        val lots = close.findViewById<ValueAddDeleteView>(R.id.lots_view)
        waitFor("the position's detail") { lots.value == "0.4" || lots.value == "0.40" }
        lots.binding.etValue.setText("0.1")
        val balanceBefore = account.balance
        close.findViewById<View>(R.id.ll_confirm).performClick()
        waitFor("the part close reaches the server") { trade.orders.values.count { it.account == account.code } == 2 }

        val deal = trade.orders.values.single { it.account == account.code && it.status == TradeService.CLOSED }
        assertEquals(0.1, deal.lots, 1e-9)
        assertEquals(0.3, position.lots, 1e-9)
        assertEquals(TradeService.OPEN, position.status)
        // Gold: 100 ounces a lot; bid moved up 5.00 less the spread.
        val expected = TradeService.round((trade.bid("2001") - position.openPrice) * 0.1 * 100, 2)
        assertEquals(expected, deal.profit, 1e-6)
        assertEquals(balanceBefore + expected, account.balance, 1e-6)
        waitFor("the close screen finishes") { close.isFinishing }
        trade.prices.remove("2001")
    }

    @Test
    fun openingADemoAccountAddsItToTheUsersAccounts() {
        val home = TestApp.startHome()
        val email = "demo${++users}.${System.nanoTime()}@trade.test"
        val user = TestApp.server.state.addUser(email, PASSWORD)
        cover(home)
        TestApp.signIn(email, PASSWORD)
        assertNull(TradeAccountHelper.loadLastAccount())

        val screen = open(SimulateAccountActivity::class.java, RouteBuilder("MINE_SIMULATE_ACCOUNT_ACTIVITY"))
        waitFor("the account types") { screen.selectedConfig != null }
        screen.findViewById<View>(MineR.id.tv_confirm).performClick()
        waitFor("the demo account is opened") { trade.accounts.values.any { it.userId == user.userId } }

        val account = trade.accounts.values.single { it.userId == user.userId }
        assertEquals(0, account.isReal)
        assertEquals(100, account.leverage)
        assertEquals(10_000.0, account.balance, 1e-9)
        waitFor("the screen closes") { screen.isFinishing }
        // The new account is in the user's list, ready to connect.
        connect(account)
        assertEquals(account.token, TradeAccountHelper.loadLastAccount()!!.ct4Token)
    }

    @Test
    fun connectingAnotherAccountInTheListSwitchesTheAccountInUse() {
        val first = signedInTrader(TestApp.startHome())
        val second = trade.openAccount(first.userId, 0, 2_500.0, 200, "Pro", 2)
        connect(second)
        assertEquals(200, TradeAccountHelper.loadLastAccount()!!.leverage)
        assertEquals(2_500.0, TradeAccountHelper.loadLastAccount()!!.netWorth!!.toDouble(), 1e-9)
    }

    @Test
    fun aBuyLimitAboveTheMarketIsRefusedAndNothingIsBooked() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        screen.findViewById<View>(R.id.tv_tab_limit).performClick()
        val limit = screen.findViewById<TradeOrderLimitView>(R.id.limit_view)
        limit.binding.pendingView.binding.etValue.setText(TradeService.round(trade.ask("1001") + 0.00200, 5).toString())
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        // The refusal comes back as feedback on the open screen; the screen stays.
        Thread.sleep(1500)
        TestApp.idle()
        assertTrue(trade.orders.values.none { it.account == account.code })
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun aStopLossClosesThePositionWhenTheMarketCrossesIt() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1002")
        val stop = TradeService.round(trade.bid("1002") - 0.00300, 5)
        screen.findViewById<ValueAddDeleteView>(R.id.stop_loss_view).binding.etValue.setText(stop.toString())
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the position is open") { trade.orders.values.any { it.account == account.code } }
        val position = trade.orders.values.single { it.account == account.code }
        assertEquals(stop, position.sl, 1e-9)

        trade.setPrice("1002", stop - 0.00050)
        val open = runBlocking { PositionListModel().getOrderTakeList(TradeOrderListParam(account.code)) }.data!!.pageDatas!!
        assertTrue(open.isEmpty())
        assertEquals(TradeService.CLOSED, position.status)
        assertEquals(stop, position.closePrice, 1e-9)
        assertTrue(position.profit < 0)
        trade.prices.remove("1002")
    }

    /** Lays out [root] at a phone's size so that list rows exist. */
    private fun layout(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 720, root.measuredHeight)
    }

    @Test
    fun buyStopOrderWithASetExpiryKeepsItsExpiry() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        screen.findViewById<View>(R.id.tv_tab_break).performClick()
        val breakView = screen.findViewById<ct4.module.trading.trade.view.TradeOrderBreakView>(R.id.break_view)
        val level = TradeService.round(trade.ask("1001") + 0.00200, 5)
        breakView.binding.pendingView.binding.etValue.setText(level.toString())

        // Expiry: the list offers GTC and a set time; the set time comes from the time sheet.
        breakView.binding.tvExpirationSelect.performClick()
        TestApp.idle()
        val choices = ShadowDialog.getLatestDialog()
        val list = TestApp.find(choices.window!!.decorView, RecyclerView::class.java).first()
        layout(list)
        list.getChildAt(1).performClick()
        TestApp.idle()
        val timeSheet = ShadowDialog.getLatestDialog()
        assertTrue(timeSheet !== choices)
        timeSheet.findViewById<View>(ct4.module.trading.R.id.tv_select).performClick()
        TestApp.idle()

        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the stop order reaches the server") { trade.orders.values.any { it.account == account.code } }
        val order = trade.orders.values.single { it.account == account.code }
        assertEquals(TradeService.PENDING, order.status)
        assertEquals(4, order.type)
        assertEquals(8, order.expirationType)
        assertTrue(order.expiration!! > System.currentTimeMillis())
    }

    private fun alertsOf(userId: Long) = trade.alerts.values.filter { it.userId == userId }

    /** Creates an alert "last price > [value]" on EUR/USD through the alert editor, as from the symbol's page. */
    private fun createAlert(value: String) {
        val stock = StockDataBean().apply { symbolId = "1001"; symbol = "EURUSD" }
        val editor = open(CreateEarlyWaringActivity::class.java, RouteBuilder("MINE_CREATE_WARNING").apply { extras.putParcelable("common_data_key", stock) })
        val conditions = editor.findViewById<EarlyWarningConditionLayout>(MineR.id.ew_condition)
        // Row 1 watches the day's change, row 2 the last price; only filled rows are saved.
        conditions.widgets[1].binding.etValue.setText(value)
        editor.findViewById<View>(MineR.id.btn_add).performClick()
        waitFor("the editor saves and closes") { editor.isFinishing }
    }

    @Test
    fun aPriceAlertCreatedInTheEditorIsStoredForTheUser() {
        val account = signedInTrader(TestApp.startHome())
        createAlert("1.09")

        val alert = alertsOf(account.userId).single()
        assertEquals("1001", alert.symbolId)
        assertEquals(2, alert.fields["valueType"])
        assertEquals(0, alert.fields["triggerType"])
        assertEquals(1.09, (alert.fields["value"] as Number).toDouble(), 1e-9)
    }

    @Test
    fun alertsAreListedEditedAndDeletedFromTheAlertCentre() {
        val account = signedInTrader(TestApp.startHome())
        createAlert("1.09")
        createAlert("1.20")
        val centre = open(EarlyWarningCenterActivity::class.java, RouteBuilder("MINE_WARN_CENTER_ACTIVITY"))
        waitFor("the alerts are listed") { centre.adapter.items.size == 2 }
        assertEquals(listOf("EURUSD", "EURUSD"), centre.adapter.items.map { it.uniqueCode })

        // Tapping an alert opens it in the editor; the changed value replaces the stored one.
        val edited = centre.adapter.items.first { it.value == 1.09 }
        val list = centre.findViewById<RecyclerView>(MineR.id.rv_data)
        centre.adapter.dispatchItemClick(list, centre.adapter.items.indexOf(edited))
        val intent = shadowOf(app).nextStartedActivity
        val editor = build(CreateEarlyWaringActivity::class.java, intent)
        val conditions = editor.findViewById<EarlyWarningConditionLayout>(MineR.id.ew_condition)
        conditions.widgets[0].binding.etValue.setText("1.10")
        editor.findViewById<View>(MineR.id.btn_add).performClick()
        waitFor("the edit is saved") { trade.alerts[edited.id]?.fields?.get("value") == 1.10 }
        assertEquals(2, alertsOf(account.userId).size)

        // Select all, delete: the server keeps none.
        waitFor("the list reloads") { centre.adapter.items.any { it.value == 1.10 } }
        centre.findViewById<View>(MineR.id.fl_select_all).performClick()
        TestApp.idle(1)
        centre.findViewById<View>(MineR.id.iv_delete).performClick()
        waitFor("the alerts are deleted") { alertsOf(account.userId).isEmpty() }
    }

    @Test
    fun changingTheTradingPasswordNeedsTheOldOne() {
        val account = signedInTrader(TestApp.startHome())
        val old = account.password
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
        Thread.sleep(1000)
        TestApp.idle()
        assertEquals(old, account.password)

        change(old, "Better2024x")
        waitFor("the new password is stored") { account.password == "Better2024x" }
    }

    /** Places a market buy of 0.01 lots of [symbolId] from the order screen and returns the server's position. */
    private fun buyFromTheOrderScreen(account: TradeService.Account, symbolId: String): TradeService.Order {
        val before = trade.orders.values.filter { it.account == account.code }.map { it.id }.toSet()
        val screen = orderScreen(symbolId)
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the order reaches the server") { trade.orders.values.any { it.account == account.code && it.id !in before } }
        return trade.orders.values.single { it.account == account.code && it.id !in before }
    }

    @Test
    fun aCancelledPendingOrderLeavesThePendingListAndOnlyItsOwnerMayCancelIt() {
        val account = signedInTrader(TestApp.startHome())
        val screen = orderScreen("1001")
        screen.findViewById<View>(R.id.tv_tab_limit).performClick()
        screen.findViewById<TradeOrderLimitView>(R.id.limit_view).binding.pendingView.binding.etValue
            .setText(TradeService.round(trade.ask("1001") - 0.00150, 5).toString())
        screen.findViewById<View>(R.id.rcl_buy).performClick()
        waitFor("the pending order reaches the server") { trade.orders.values.any { it.account == account.code } }
        val order = trade.orders.values.single { it.account == account.code }
        val model = PositionListModel()
        val cancel = TradeOrderChangeParam(order.id).apply { accountId = account.code.toLong() }

        val wrongToken = runBlocking { model.tradeOrderDelete(account.userId, "not-the-token", cancel) }
        assertTrue(!wrongToken.completeSuccess)
        assertEquals(TradeService.PENDING, order.status)

        val done = runBlocking { model.tradeOrderDelete(account.userId, account.token, cancel) }
        assertTrue(done.completeSuccess)
        assertEquals(TradeService.CANCELLED, order.status)
        val pending = runBlocking { model.getOrderPendingList(TradeOrderListParam(account.code)) }
        assertTrue(pending.data!!.pageDatas!!.isEmpty())
    }

    @Test
    fun closingAllPositionsBooksEveryDealAndLeavesNoneOpen() {
        val account = signedInTrader(TestApp.startHome())
        val first = buyFromTheOrderScreen(account, "1001")
        val second = buyFromTheOrderScreen(account, "2001")
        val batch = TradingOrderCloseBatchParam().apply {
            accountId = account.code.toLong()
            orderIds = listOf(first.id, second.id)
            ts = System.currentTimeMillis()
        }
        val result = runBlocking { PositionListModel().customTradeOrder(account.userId, account.token, batch) }
        assertTrue(result.completeSuccess)
        assertEquals(TradeService.CLOSED, first.status)
        assertEquals(TradeService.CLOSED, second.status)
        // Closing at once at bid after buying at ask costs the spread, booked to the balance.
        assertEquals(10_000.0 + first.profit + second.profit, account.balance, 1e-6)
        assertTrue(first.profit < 0 && second.profit < 0)
        val open = runBlocking { PositionListModel().getOrderTakeList(TradeOrderListParam(account.code)) }
        assertTrue(open.data!!.pageDatas!!.isEmpty())
    }

    @Test
    fun theAccountDetailShowsBalanceEquityAndMarginOfTheOpenPositions() {
        val account = signedInTrader(TestApp.startHome())
        val position = buyFromTheOrderScreen(account, "2001")
        trade.setPrice("2001", trade.mid("2001") + 3.0)

        val list = connect(account).findViewById<RecyclerView>(MineR.id.rv_account)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(MineR.id.tv_account_num)?.text?.toString() == account.accountNum.toString() }
        row.findViewById<View>(MineR.id.layout_account).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val detail = build(AccountDetailActivity::class.java, intent)
        waitFor("the account's figures") { detail.accountInfo != null }

        val info = detail.accountInfo!!
        val floating = TradeService.round((trade.bid("2001") - position.openPrice) * 0.01 * 100, 2)
        val margin = TradeService.round(0.01 * 100 * position.openPrice / 100, 2)
        assertEquals(10_000.0, info.surplus!!.toDouble(), 1e-6)
        assertEquals(floating, info.profitAndLoss!!.toDouble(), 1e-6)
        assertEquals(10_000.0 + floating, info.netWorth!!.toDouble(), 1e-6)
        assertEquals(margin, info.occupyEarnestMoney!!.toDouble(), 1e-6)
        assertEquals(TradeService.round(10_000.0 + floating - margin, 2), info.earnestMoney!!.toDouble(), 1e-6)
        trade.prices.remove("2001")
    }
}
