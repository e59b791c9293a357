/*
 * Shows one trading account's details and lets the user act on it through an activity that works
 * with an MVP presenter. On start it reads the account id and tag from the intent, gives them to
 * the presenter and asks it to load the account. The presenter answers through the
 * AccountDetailView callbacks, and showAccountInfo fills the card and the detail rows from the
 * returned bean. LiveEventBus pushes later refresh the money values and the connect button without
 * another load. Account push subscriptions are dropped in onPause and restored in onResume from
 * keys the presenter holds.
 */
package ct4.module.mine.trade.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.presenters
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.push.trade.TradePushManager
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountActivityType
import ct4.common.user.TradeAccountHelper
import ct4.common.user.contains
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.ui_helper.setPriceColor
import ct4.lib.ui.widget.statelayout.StateLayout
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityAccountDetailsBinding
import format.NumberFormatter
import format.TimeFormatter
import density.DensityUtil

@Route(key = "MINE_TRADING_ACCOUNT_DETAIL_ACTIVITY", type = 0)
class AccountDetailActivity : CT4BaseMVPActivity<MineActivityAccountDetailsBinding>(), AccountDetailView {

    companion object{
        const val defaultFlag = 0
    }

    /**
     * Created in initViews by wrapping the content view; it is null until then, hence the safe
     * calls.
     */
    private var stateLayout: StateLayout? = null
    /**
     * Holds the last bean passed to showAccountInfo. Click handlers, the leverage dialog,
     * reconnectAccount and onLogout all read it, and onLogout changes its fields in place before
     * saving it.
     */
    var accountInfo: TradeAccountInfoBean? = null

    /**
     * Obtained through the presenters() delegate; presenter state such as accountId and the push
     * keys lives there, not in this activity.
     */
    val presenter: AccountDetailPresenter by presenters()

    /**
     * Gives Java callers a getter named presenterOf.
     */
    @JvmName("presenterOf")
    fun getPresenter() = presenter

    /**
     * Number of fraction digits used for every amount and ratio on screen. It stays 2 until
     * showAccountInfo replaces it with the account's digits, or with 2 when digits is null.
     */
    private var decimalDigits = 2

    override fun createBinding(): MineActivityAccountDetailsBinding = MineActivityAccountDetailsBinding.inflate(layoutInflater)

    /**
     * Only wires click listeners; every action is forwarded to a private handler or to the
     * presenter.
     */
    override fun initData(){
        binding.clAccountCard.llDeposit.setOnClickListener {
            onDepositClick()
        }
        binding.clAccountCard.llWithdrawal.setOnClickListener {
            onWithdrawalClick()
        }
        binding.clAccountCard.llTransfer.setOnClickListener {
            onTransferClick()
        }
        binding.itemLeverage.setOnClickListener {
            // The presenter fetches the choices and comes back through showLeverageList.
            presenter.getLeverageList()
        }
        binding.itemPasswordRead.setOnClickListener {
            onPasswordReadClick()
        }
        binding.tvDeleteAccount.setOnClickListener {
            onDeleteClick()
        }
    }

    /**
     * Sets up the retry layout and the push observers, then starts the first load.
     */
    override fun initViews(){
        // Pressing retry on the state layout asks the presenter for the password-read state
        // instead of reloading the account.
        stateLayout = StateLayout.wrap(binding.nvContent) {
            presenter.getAccountPasswordReadState()
        }
        // Observers are bound to this activity's lifecycle, so they only deliver while it is
        // active. Each account push reformats the six values with whatever decimalDigits is
        // current.
        LiveEventBus.get<TradeAccountInfoBean>("PUSH_TRADE_ACCOUNT").observe(this) {
            updateAccountValues(
                surplus = it.surplus?.toString(),
                netWorth = it.netWorth?.toString(),
                profitAndLoss = it.profitAndLoss?.toString(),
                occupyEarnestMoney = it.occupyEarnestMoney?.toString(),
                earnestMoney = it.earnestMoney?.toString(),
                earnestMoneyRatio = it.earnestMoneyRatio?.toString()
            )
        }
        LiveEventBus.get<Any>("PUSH_TRADE_ACCOUNT_PASSWORD_ERROR").observe(this) {
            // A pushed password error switches the button to the failed, connect-again look.
            updateConnectState(2)
        }
        LiveEventBus.get<Any>("RECONNECT_ACCOUNT_SUCCESS").observe(this) {
            updateConnectState(1)
        }
        // Missing extras become empty strings, so the presenter always gets non-null values.
        val accountNum = intent.getStringExtra("common_id_key") ?: ""
        val currencyType = intent.getStringExtra("common_tag_key") ?: ""
        intent.getIntExtra("common_type_key", 2)
        // The id and tag must be set on the presenter before getAccountInfo runs, because the load
        // depends on them.
        presenter.accountId = accountNum
        presenter.accountTag = currencyType
        presenter.getAccountInfo()
        // Caps the net worth text at half the screen width; on a 1080 px screen that is 540 px.
        binding.clAccountCard.tvNetWorth.maxWidth = (DensityUtil.getScreenWidth() * 0.5).toInt()
    }

    private fun onPasswordReadClick() {
         presenter.jump2ReadPasswordActivity()
    }

    private fun onTransferClick() {
        TradeAccountHelper.openUrlByType(this,TradeAccountActivityType.ACCOUNT_TRANSFER,accountInfo)
    }

    private fun onWithdrawalClick() {
        TradeAccountHelper.openUrlByType(this, TradeAccountActivityType.WITHDRAWAL,accountInfo)
    }

    private fun onDepositClick() {
        TradeAccountHelper.openUrlByType(this, TradeAccountActivityType.DEPOSIT,accountInfo)
    }

    private fun onDeleteClick() {
        // A confirm dialog; deleteAccount only runs from its positive callback, so cancelling does
        // nothing.
        PromptDialog(
            this, getString(R.string.mine_account_remove_tips), getString(R.string.mine_account_remove_message),
            getString(R.string.common_cancel), getString(R.string.common_sure_delete)
        ){
            presenter.deleteAccount()
        }.show()
    }

    @SuppressLint("SetTextI18n")
    override fun showError(newValue: String) {
        // Writes the value as a leverage ratio, e.g. "100" is shown as "1:100".
        binding.tvLeverage.text = "1:${newValue}"
    }

    override fun showLeverageList(leverageList: List<String>) {
        // The current leverage is passed as the selected entry, and the picked value goes straight
        // to the presenter.
        AccountLeverageListDialog(
            this,
            leverageList,
            accountInfo?.leverage.toString()
        ) { newLeverage ->
            presenter.changeLeverage(newLeverage)
        }.show()
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        // Before anything else the connect button is set to the status-2 look. Navigation to the
        // add-account screen happens only when isVisible is true and an account is loaded, passing
        // its number and server name.
        updateConnectState(2)
        if(isVisible && accountInfo != null){
            val builder = RouteBuilder("MINE_ACCOUNT_ADD_ACTIVITY")
            builder.extras.putString("common_id_key", accountInfo?.accountNum.toString())
            builder.extras.putString("common_type_key", accountInfo?.platformServerName.toString())
            builder.navigate()
        }
    }

    override fun onLogout() {
        // Marks the loaded account as active and connected (both statuses set to 1) and persists
        // it through saveAccount. The button then shows the connected label with a click that does
        // nothing.
        binding.run {
            clAccountCard.ivFail.isVisible = false
            clAccountCard.tvStatus.isVisible = false
            clAccountCard.rtvConnect.text = getString(R.string.mine_account_connected)
            clAccountCard.rtvConnect.helper.setBackgroundColorNormal(getColor(ct4.lib.ui.R.color.grey_g8))
            clAccountCard.rtvConnect.setOnClickListener {
                // already connected, nothing to do
            }
            accountInfo?.accountStatus = 1
            accountInfo?.connectionStatus = 1
            // The leverage icon is shown only for created accounts.
            ivLeverage.visibility = if(accountInfo?.isCreate==true) View.VISIBLE else View.GONE
            TradeAccountHelper.saveAccount(accountInfo)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showAccountInfo(accountInfo: TradeAccountInfoBean) {
        // The content state is shown first, so a retry or error view does not stay on top of the
        // new data.
        stateLayout?.showState(StateLayout.CONTENT)
        this.accountInfo = accountInfo
        // This must run before updateAccountValues below, because that call formats with
        // decimalDigits.
        decimalDigits = accountInfo.digits ?: 2
        binding.run {
            clAccountCard.tvAccountNum.text = accountInfo.accountNum.toString()
            // A value of 1 and a value of 3 each get their own tag text and colours; any other
            // value, including null, gets the third style.
            when(accountInfo.isReal){
                1->{
                    clAccountCard.rtvTagDemo.text = getString(R.string.common_account_real)
                    clAccountCard.rtvTagDemo.setTextColor(Color.parseColor("#FF00A480"))
                    clAccountCard.rtvTagDemo.helper.setBackgroundColorNormal(Color.parseColor("#1A00A480"))
                }
                3->{
                    clAccountCard.rtvTagDemo.text = getString(R.string.mine_contest)
                    clAccountCard.rtvTagDemo.setTextColor(getColor(R.color.theme_t9_1))
                    clAccountCard.rtvTagDemo.helper.setBackgroundColorNormal(Color.parseColor("#26F0BE0B"))
                }
                else->{
                    clAccountCard.rtvTagDemo.text = getString(R.string.common_account_demo)
                    clAccountCard.rtvTagDemo.setTextColor(Color.parseColor("#FF1677FF"))
                    clAccountCard.rtvTagDemo.helper.setBackgroundColorNormal(Color.parseColor("#1A1677FF"))
                }
            }
            // The type tag is hidden when the type is null or empty, otherwise it shows the type
            // text.
            if(accountInfo.accountType.isNullOrEmpty()){
                clAccountCard.rtvTagType.isVisible = false
            }else{
                clAccountCard.rtvTagType.isVisible = true
                clAccountCard.rtvTagType.text = accountInfo.accountType
            }

            // The read tag is shown whenever isCreate is not true, which covers both false and
            // null.
            clAccountCard.rtvTagRead.visibility = if(accountInfo.isCreate != true) View.VISIBLE else View.GONE

            clAccountCard.tvCurrency.text = accountInfo.currency ?: ""

            updateAccountValues(
                surplus = accountInfo.surplus?.toString(),
                netWorth = accountInfo.netWorth?.toString(),
                profitAndLoss = accountInfo.profitAndLoss?.toString(),
                occupyEarnestMoney = accountInfo.occupyEarnestMoney?.toString(),
                earnestMoney = accountInfo.earnestMoney?.toString(),
                earnestMoneyRatio = accountInfo.earnestMoneyRatio?.toString())

            val isSelfReal =  accountInfo.isReal == 1
            // True only when all three hold: isCreate is true, isReal is 1 and accountStatus is 1.
            // For example, isReal 3 gives false, and all three buttons below are greyed.
            val isCreated = accountInfo.isCreate == true && (isSelfReal && accountInfo.accountStatus == 1)

            if(isCreated){
                clAccountCard.run {
                     // For an account that passes the check, each button is greyed when
                     // openUrlConfigs contains its number (4, 5 or 6) and shown in normal colours
                     // otherwise.
                     if(TradeAccountHelper.openUrlConfigs.contains(4)){
                         ivDeposit.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_deposit_gray)
                         tvDeposit.setTextColor(getColor(ct4.lib.ui.R.color.grey_g5))
                     }else {
                         ivDeposit.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_deposit)
                         tvDeposit.setTextColor(getColor(ct4.lib.ui.R.color.font_c2))
                     }
                     if(TradeAccountHelper.openUrlConfigs.contains(5)) {
                         ivWithdrawal.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_withdrawal_gray)
                         tvWithdrawal.setTextColor(getColor(ct4.lib.ui.R.color.grey_g5))
                     }else{
                         ivWithdrawal.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_withdrawal)
                         tvWithdrawal.setTextColor(getColor(ct4.lib.ui.R.color.font_c2))
                     }
                     if(TradeAccountHelper.openUrlConfigs.contains(6)) {
                         ivTransfer.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_transfer_gray)
                         tvTransfer.setTextColor(getColor(ct4.lib.ui.R.color.grey_g5))
                     }else{
                         ivTransfer.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_transfer)
                         tvTransfer.setTextColor(getColor(ct4.lib.ui.R.color.font_c2))
                     }
                }

            }else{
                clAccountCard.ivDeposit.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_deposit_gray)
                clAccountCard.tvDeposit.setTextColor(getColor(ct4.lib.ui.R.color.grey_g5))
                clAccountCard.ivWithdrawal.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_withdrawal_gray)
                clAccountCard.tvWithdrawal.setTextColor(getColor(ct4.lib.ui.R.color.grey_g5))
                clAccountCard.ivTransfer.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_transfer_gray)
                clAccountCard.tvTransfer.setTextColor(getColor(ct4.lib.ui.R.color.grey_g5))
            }

            // The failure marker is hidden up front, so only updateConnectState with status 2 can
            // show it again.
            clAccountCard.ivFail.isVisible = false
            clAccountCard.tvStatus.isVisible = false

            // Checks run in order. An inactive account gets the expired label and a no-op click. A
            // connected account that is also the last saved account gets the connected label.
            // Anything else is handed to updateConnectState.
            if(accountInfo.accountStatus != 1) {
                clAccountCard.rtvConnect.text = getString(ct4.lib.ui.R.string.common_account_expired)
                clAccountCard.rtvConnect.helper.setBackgroundColorNormal(getColor(ct4.lib.ui.R.color.grey_g8))
                clAccountCard.rtvConnect.setOnClickListener {
                    // expired account cannot be connected
                }
            }else if(accountInfo.connectionStatus == 1 && TradeAccountHelper.loadLastAccount()?.accountNum == accountInfo.accountNum){
                clAccountCard.rtvConnect.text = getString(R.string.mine_account_connected)
                clAccountCard.rtvConnect.helper.setBackgroundColorNormal(getColor(ct4.lib.ui.R.color.grey_g8))
                clAccountCard.rtvConnect.setOnClickListener {
                    // already connected, nothing to do
                }
            }else{
                updateConnectState(accountInfo.connectionStatus)
            }
            itemDealer.setRightValue(accountInfo.platformI18Name)
            itemServer.setRightValue(accountInfo.platformServerName)
            itemNickname.setRightValue(accountInfo.nickName)
            itemID.setRightValue(accountInfo.accountNum.toString())
            itemType.setRightValue(accountInfo.accountType)

            itemCurrency.setRightValue(accountInfo.currency)

            // A non-null level is formatted with decimalDigits and gets a "%" suffix; null shows
            // "- -". The two rows after it follow the same rule.
            if (accountInfo.stopOutLevel != null){
                itemLiquidationRatio.setRightValue(NumberFormatter.formatNumber(accountInfo.stopOutLevel!!.toString(), decimalDigits, false, false) + "%")
            }else{
                itemLiquidationRatio.setRightValue("- -")
            }

            if (accountInfo.marginCall != null) {
                itemMarginCallRatio.setRightValue(NumberFormatter.formatNumber(accountInfo.marginCall!!.toString(), decimalDigits, false, false) + "%")
            }else{
                itemMarginCallRatio.setRightValue("- -")
            }

            if (accountInfo.createTime != null) {
                itemCreateTime.setRightValue(TimeFormatter.format(accountInfo.createTime!!, TimeFormatter.defaultPattern()))
            }else{
                itemCreateTime.setRightValue("- -")
            }

            tvLeverage.text = "1:${accountInfo.leverage}"
            // The leverage icon is visible only when isCreate is true, accountStatus is 1, the
            // account number matches the last saved account and connectionStatus is 1; failing any
            // check hides it.
            ivLeverage.visibility = if(accountInfo.isCreate != true){
                View.GONE
            }else if(accountInfo.accountStatus != 1){
                View.GONE
            }else if (accountInfo.accountNum != TradeAccountHelper.loadLastAccount()?.accountNum){
                View.GONE
            }else if (accountInfo.connectionStatus != 1){
                View.GONE
            }else{
                View.VISIBLE
            }
            // The password item needs isCreate true and accountStatus 1. The delete action below
            // is the opposite case: it is shown only when isCreate is not true.
            itemPasswordRead.visibility = if (accountInfo.isCreate != true) {
                View.GONE
            } else if (accountInfo.accountStatus != 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvDeleteAccount.visibility = if (accountInfo.isCreate == true) {
                View.GONE
            }else{
                View.VISIBLE
            }
        }
    }

    /**
     * Shared by showAccountInfo and the account push observer. Each value is passed as a string,
     * and a null or empty string shows the "- -" placeholder instead of a formatted number.
     */
    private fun updateAccountValues(
        surplus:String?,
        netWorth:String?,
        profitAndLoss:String?,
        occupyEarnestMoney:String?,
        earnestMoney:String?,
        earnestMoneyRatio:String?){
        binding.run {
            if (surplus.isNullOrEmpty()){
                itemBalance.setRightValue("- -")
            }else {
                itemBalance.setRightValue(NumberFormatter.formatPrice(surplus, decimalDigits))
            }

            if (netWorth.isNullOrEmpty()) {
                clAccountCard.tvNetWorth.text = "- -"
                itemNetWorth.setRightValue("- -")
            }else{
                // Net worth fills both the card and the detail row with the same formatted text.
                clAccountCard.tvNetWorth.text = NumberFormatter.formatPrice(netWorth, decimalDigits)
                itemNetWorth.setRightValue(NumberFormatter.formatPrice(netWorth, decimalDigits))
            }

            if (profitAndLoss.isNullOrEmpty()) {
                clAccountCard.tvProfitLoss.text = ""
            }else {
                // keepPositiveSigh keeps a leading plus sign on gains. The colour call after the
                // if/else still runs when the value is empty.
                clAccountCard.tvProfitLoss.text = NumberFormatter.formatPrice(profitAndLoss, decimalDigits, keepPositiveSigh = true)
            }
            clAccountCard.tvProfitLoss.setPriceColor(profitAndLoss)

            if (occupyEarnestMoney.isNullOrEmpty()) {
                itemMarginUsed.setRightValue("- -")
            }else{
                itemMarginUsed.setRightValue(NumberFormatter.formatPrice(occupyEarnestMoney, decimalDigits))
            }

            if (earnestMoney.isNullOrEmpty()) {
                itemMarginFree.setRightValue("- -")
            }else{
                itemMarginFree.setRightValue(NumberFormatter.formatPrice(earnestMoney, decimalDigits))
            }

            if (earnestMoneyRatio.isNullOrEmpty()) {
                itemMarginRatio.setRightValue("- -")
            }else{
                // The ratio arrives as a fraction and is scaled by 100 before formatting, e.g.
                // "0.35" becomes 35.0 and is shown with a "%" suffix.
                val showText = earnestMoneyRatio.toDoubleOrNull()?.times(100) ?: ""
                itemMarginRatio.setRightValue(NumberFormatter.formatPrice(showText.toString(), decimalDigits)+"%")
            }
        }
    }

    override fun onRefresh() {
        presenter.getAccountInfo()
    }

    override fun onDeleteSuccess() {
        // After a delete succeeds, the content is replaced by the state layout's NETWORK_ERROR
        // view.
        stateLayout?.showState(StateLayout.NETWORK_ERROR)
    }

    /**
     * Called by the connect button. Status 2 asks the presenter to reconnect; any other status
     * goes through onLogout, which marks the account connected locally and saves it.
     */
    fun reconnectAccount(){
        if (accountInfo?.connectionStatus == 2){
            presenter.accountReconnect()
        }else{
            onLogout()
        }
    }
    /**
     * First resets the button to the plain connect look, with a click that calls reconnectAccount.
     * For status 2 it then swaps in the connect-again text and shows the failure icon and message;
     * other statuses keep the plain look.
     */
    private fun updateConnectState(connectionStatus: Int?){
        binding.clAccountCard.rtvConnect.text = getString(R.string.mine_account_connect)
        binding.clAccountCard.rtvConnect.setTextColor(ResourceUtils.getColor(R.color.font_c1_1))
        binding.clAccountCard.rtvConnect.helper.setBackgroundColorNormal(getColor(ct4.lib.ui.R.color.theme_t6))
        binding.clAccountCard.rtvConnect.setOnClickListener {
            reconnectAccount()
        }
        if(connectionStatus == 2) {
            binding.clAccountCard.rtvConnect.text = getString(R.string.mine_account_connect_again)
            binding.clAccountCard.rtvConnect.setTextColor(ResourceUtils.getColor(R.color.font_c1))
            binding.clAccountCard.ivFail.isVisible = true
            binding.clAccountCard.tvStatus.isVisible = true
            binding.clAccountCard.tvStatus.text = getString(R.string.mine_account_connect_fail)
            binding.clAccountCard.tvStatus.setTextColor(getColor(ct4.lib.ui.R.color.font_c8))
        }
    }

    override fun onPause() {
        super.onPause()
        // Push updates stop while the screen is not in the foreground.
        TradePushManager.unsubscribeAccount()
    }

    override fun onResume() {
        super.onResume()
        // re-subscribe account value pushes if a subscription was set up before
        if (presenter.pushAccountKey.isNotEmpty() && presenter.pushTopics.isNotEmpty()) {
            TradePushManager.subscribeAccount(presenter.pushAccountKey, presenter.pushTopics)
        }
    }
}
