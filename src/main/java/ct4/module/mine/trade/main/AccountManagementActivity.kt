/*
 * Lists the user's trading accounts in three groups, each in its own AccountManagementAdapter,
 * chained one after another in a single ConcatAdapter. The presenter's load ends in showAccounts,
 * which stores the lists, picks the empty or content state and can filter each group. Header and
 * footer rows collapse a group or hide some of its rows through the companion helpers, which flip
 * itemIsSelect on the shared beans. Trade push is unsubscribed on pause and resubscribed on resume
 * when the presenter has a token and account codes.
 */
package ct4.module.mine.trade.main

import androidx.recyclerview.widget.ConcatAdapter
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.push.trade.TradePushManager
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.lib.ui.web.ObserverDispatcher
import app.lib.ui.widget.input.ChangeObserver
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.market.list.EventObserver
import ct4.module.market.market.list.ListChangeObserver
import ct4.module.mine.databinding.MineActivityAccountManagementBinding
import app.thread.ThreadUtils

@Route(key = "MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY", type = 0)
class AccountManagementActivity : CT4BaseMVPActivity<MineActivityAccountManagementBinding>(),
    AccountManagementView {

    fun getPresenter(): AccountManagementPresenter {
        return presenterLazy.value
    }

    /**
     * The getter gets a different JVM name so it does not clash with the explicit getPresenter().
     * Both read the same lazily created presenter.
     */
    val presenter: AccountManagementPresenter
        @JvmName("presenterValue") get() = presenterLazy.value

    override fun createBinding() = MineActivityAccountManagementBinding.inflate(layoutInflater)

    private var stateLayout: StateLayout? = null

    private val presenterLazy = PresenterLazy(
        AccountManagementPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun initViews() {
        stateLayout = StateLayout.bind(binding!!.rvAccount, StateRetryAction(this))
        binding!!.toolBar.setClickListeners(onRightClick = ShowTipDialogAction(this))
        firstAdapter.onRefresh = RefreshFirstListAction(this)
        firstAdapter.onItemClick = ShowFirstListAction(this)
        firstAdapter.onItemLongClick = SelectAccountAction(this)
        firstAdapter.onItemSelect = ConnectAccountAction(this)
        secondAdapter.onRefresh = RefreshSecondListAction(this)
        secondAdapter.onItemClick = ShowSecondListAction(this)
        secondAdapter.onItemLongClick = SelectSecondAccountAction(this)
        secondAdapter.onItemSelect = ConnectSecondAccountAction(this)
        thirdAdapter.onRefresh = RefreshThirdListAction(this)
        thirdAdapter.onItemClick = ShowThirdListAction(this)
        thirdAdapter.onItemLongClick = SelectThirdAccountAction(this)
        thirdAdapter.onItemSelect = ConnectThirdAccountAction(this)
        // The groups appear in this order: first, second, then third.
        binding!!.rvAccount.adapter = ConcatAdapter(firstAdapter, secondAdapter, thirdAdapter)
        val bus = LiveEventBusCore.get()
        // The activity is the lifecycle owner, so each bus subscription ends with the activity's
        // lifecycle.
        bus.with("TRADE_ACCOUNT_CHANGE", Any::class.java).observe(this, ChangeObserver(this, 7))
        bus.with("TRADE_ACCOUNT_ADD", Any::class.java).observe(this, EventObserver(this, 2))
        bus.with("TRADE_ACCOUNT_DELETE", Any::class.java).observe(this, ListChangeObserver(this, 2))
        bus.with("PUSH_TRADE_ACCOUNT", Any::class.java).observe(this, ObserverDispatcher(this, 5))
        bus.with("PUSH_TRADE_ACCOUNT_PASSWORD_ERROR", Any::class.java)
            .observe(this, PasswordErrorObserver(this))
        getPresenter().loadAccounts(null)
    }

    override fun onPause() {
        super.onPause()
        // makes sure the presenter exists before the push subscription is dropped
        getPresenter()
        TradePushManager.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        val presenter = getPresenter()
        // Push is subscribed only when there is both a push token and at least one account code;
        // otherwise it stays off until a later resume.
        if (presenter.pushToken.isNotEmpty() && !presenter.accountCodes.isEmpty()) {
            TradePushManager.subscribe(presenter.pushToken, presenter.accountCodes)
        }
    }

    override fun showError(message: String?) {
        showToast(message)
        stateLayout?.showState(StateLayout.NETWORK_ERROR)
    }

    override fun showNoData() {
        stateLayout?.showState(StateLayout.NETWORK_ERROR)
    }

    val firstAdapter = AccountManagementAdapter()

    val secondAdapter = AccountManagementAdapter()

    val thirdAdapter = AccountManagementAdapter()

    /**
     * These keep the lists from the last showAccounts, and onDefaultSelect toggles flags on these
     * stored lists.
     */
    var activeList: List<TradeAccountInfoBean> = emptyList()
    var inactiveList: List<TradeAccountInfoBean> = emptyList()
    var closedList: List<TradeAccountInfoBean> = emptyList()

    override fun showAccounts(
        activeList:List<TradeAccountInfoBean>,
        inactiveList:List<TradeAccountInfoBean>,
        closedList:List<TradeAccountInfoBean>,
        openDefaultActive:Boolean,
        openDefaultInactive:Boolean,
        openDefaultClosed:Boolean
    ) {
        this.activeList = activeList
        this.inactiveList = inactiveList
        this.closedList = closedList
        // When all three lists are empty, only the EMPTY state is shown, and the adapters keep the
        // items they had before.
        if (activeList.isEmpty() && inactiveList.isEmpty() && closedList.isEmpty()) {
            this.stateLayout?.showState(StateLayout.EMPTY)
        } else {
            this.stateLayout?.showState(StateLayout.CONTENT)
            firstAdapter.updateItems(activeList)
            secondAdapter.updateItems(inactiveList)
            thirdAdapter.updateItems(closedList)
            // Each flag on its own filters its group through toggleItemSelection, which needs that
            // list to be non-empty.
            if (openDefaultActive)
                onDefaultSelect(firstAdapter, this.activeList)
            if (openDefaultInactive)
                onDefaultSelect(secondAdapter, this.inactiveList)
            if (openDefaultClosed)
                onDefaultSelect(thirdAdapter, this.closedList)
        }
    }

    override fun showAccountStatus(
        activeAccount: TradeAccountInfoBean,
        isRedirect: Boolean
    ) {
        // Every group is redrawn, not only the one holding activeAccount.
        firstAdapter.notifyDataSetChanged()
        secondAdapter.notifyDataSetChanged()
        thirdAdapter.notifyDataSetChanged()
        if (isRedirect) {
            // On redirect, the add-account screen opens with the account number and the platform
            // server name.
            val route = RouteBuilder("MINE_ACCOUNT_ADD_ACTIVITY")
            route.extras.putString("common_id_key", activeAccount.accountNum.toString())
            route.putExtra(activeAccount.platformServerName.toString(), "common_type_key")
            route.navigate()
        }
    }

    override fun onPasswordError(platformAccountCode: String) {
        // PasswordErrorAction runs 500 ms later and carries the account code.
        ThreadUtils.postDelayed(PasswordErrorAction(this, platformAccountCode), 500)
    }

    companion object {
        /**
         * Flips the last row's itemIsSelect on the shared bean. When the flag becomes true, the
         * adapter gets every row whose itemType is not 0, plus the type-0 rows with accountStatus
         * 1. For example, type-0 rows with statuses 1, 2, 1 and a last row of type 3 show as the
         * two status-1 rows and the last row. When the flag becomes false, the full list is shown.
         * last() throws on an empty list.
         */
        fun toggleItemSelection(
            adapter: AccountManagementAdapter,
            accountList: List<TradeAccountInfoBean>
        ) {
            accountList.last().itemIsSelect = !accountList.last().itemIsSelect
            if (accountList.last().itemIsSelect) {
                val activeList = mutableListOf<TradeAccountInfoBean>()
                accountList.forEach {
                    if (it.itemType == 0) {
                        if (it.accountStatus == 1)
                            activeList.add(it)
                    } else
                        activeList.add(it)
                }
                adapter.updateItems(activeList)
            } else
                adapter.updateItems(accountList)
        }

        fun openAccountDetail(
            activity: AccountManagementActivity,
            accountInfo: TradeAccountInfoBean
        ) {
            // The platform type falls back to 2 when it is null.
            val route = RouteBuilder("MINE_TRADING_ACCOUNT_DETAIL_ACTIVITY")
            route.extras.putString("common_id_key", accountInfo.id)
            route.extras.putString("common_tag_key", accountInfo.platformAccountCode)
            route.extras.putInt("common_type_key", accountInfo.platformType ?: 2)
            route.navigate()
        }

        /**
         * Flips the first row's flag and always clears the last row's, so expanding again shows
         * the whole group, not the footer-filtered view. When the flag ends true, only the first
         * row is shown. In a one-row list the first and last rows are the same object, so the flag
         * ends false and the full list is always shown.
         */
        fun toggleFirstItemSelection(
            activity: AccountManagementActivity,
            adapter: AccountManagementAdapter,
            accountList: List<TradeAccountInfoBean>
        ) {
            accountList.first().itemIsSelect = !accountList.first().itemIsSelect
            accountList.last().itemIsSelect = false
            if (accountList.first().itemIsSelect)
                adapter.updateItems(listOf(accountList.first()))
            else
                adapter.updateItems(accountList)
        }
    }

    /** Collapses or expands the group of [adapter] by its header row. */
    fun refreshList(adapter: AccountManagementAdapter, accountList: List<TradeAccountInfoBean>) {
        // The empty check protects first() and last(), which throw on an empty list.
        if (accountList.isNotEmpty()) toggleFirstItemSelection(this, adapter, accountList)
    }

    /** Hides or shows the expired accounts of the group of [adapter] by its footer row. */
    fun toggleList(adapter: AccountManagementAdapter, accountList: List<TradeAccountInfoBean>) {
        if (accountList.isNotEmpty()) toggleItemSelection(adapter, accountList)
    }

    fun toAccountDetail(accountInfo: TradeAccountInfoBean) {
        openAccountDetail(this, accountInfo)
    }

    private fun onDefaultSelect(adapter: AccountManagementAdapter, accountList: List<TradeAccountInfoBean>) {
        toggleItemSelection(
            adapter = adapter,
            accountList = accountList
        )
    }
}
