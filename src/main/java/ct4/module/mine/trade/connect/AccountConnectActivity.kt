/*
 * initViews fills the fields from the intent and loads the servers once, and the picker reports
 * its choice to onTransServerClick, which stores it as selectedIndex into brokerList. connect()
 * reads that index for the server id and encrypts the password with AesUtils. On success it saves
 * the returned account with TradeAccountHelper, posts its platformAccountCode as a
 * TRADE_ACCOUNT_ADD event and closes.
 */
package ct4.module.mine.trade.connect

import androidx.lifecycle.lifecycleScope
import app.module.mine.R
import app.ui.listeners.ViewClickHandler
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import com.galvenia.common.utils.crypto.AesUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.simpleRouter.Route
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityAccountConnectBinding
import ct4.module.mine.trade.bean.BrokerServerBean
import ct4.module.mine.trade.bean.TradeAccountBindParam
import env.EnvHolder
import kotlinx.coroutines.launch
import network.ServiceManager

/**
 * Connects an existing trade account: the user picks the trade server, types the account number
 * and its trading password. A number and a server name passed in (to re-enter a password) are
 * filled in.
 */
@Route(key = "MINE_ACCOUNT_ADD_ACTIVITY", type = 0)
class AccountConnectActivity : CT4BaseMVPActivity<MineActivityAccountConnectBinding>() {

    /** The servers offered, in the order the picker lists them. */
    var brokerList: List<BrokerServerBean> = emptyList()

    /** Index of the chosen server in [brokerList], -1 for none. */
    var selectedIndex = -1

    /**
     * Fetched on each call with the base URL read at that moment.
     */
    private fun api() = ServiceManager.getService(ConnectApi::class.java, EnvHolder.currentEnvData.baseUrl)

    override fun createBinding(): MineActivityAccountConnectBinding =
        MineActivityAccountConnectBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.toolbar.setClickListeners(onLeftClick = { finish() })
        intent.getStringExtra("common_id_key")?.let { binding.etAccount.setText(it) }
        // This text only labels the field; a server counts as chosen once selectedIndex points
        // into brokerList.
        intent.getStringExtra("common_type_key")?.let { binding.tvServer.text = it }
        loadServers(intent.getStringExtra("common_type_key"))
    }

    override fun initListeners() {
        binding.llServer.setOnClickListener(ViewClickHandler(this, 18))
        binding.ivPasswordTip.setOnClickListener(ClickDispatchListener(this, 11))
        binding.tvConnect.setOnClickListener { connect() }
    }

    private fun loadServers(preselect: String?) {
        lifecycleScope.launch {
            try {
                val result = api().getBrokerServerList()
                if (result.completeSuccess) {
                    // Null data becomes an empty list, so no index finds a server.
                    brokerList = result.data.orEmpty()
                    // The passed text is matched against each brokerServerAddress: with servers
                    // [a, b] and text b the index becomes 1. Without a match it stays -1, so
                    // connect() asks for a server although the field shows one.
                    selectedIndex = brokerList.indexOfFirst { it.brokerServerAddress == preselect }
                } else {
                    showToast(result.message)
                }
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }

    /** The server picked in the server dialog. */
    fun onTransServerClick(item: SingleChoiceListDialog.ChoiceItemBean) {
        selectedIndex = item.index
        // An index outside brokerList clears the field and leaves selectedIndex pointing at no
        // server.
        binding.tvServer.text = brokerList.getOrNull(item.index)?.brokerServerAddress ?: ""
    }

    private fun connect() {
        val account = binding.etAccount.text?.toString()?.trim().orEmpty()
        // Spaces at either end of the password are removed before it is encrypted.
        val password = binding.etPassword.text?.toString()?.trim().orEmpty()
        val server = brokerList.getOrNull(selectedIndex)
        // Only the first missing value, in the order server, account, password, is reported.
        when {
            server == null -> showToast(R.string.mine_connect_choose_server)
            account.isEmpty() -> showToast(R.string.mine_connect_enter_account)
            password.isEmpty() -> showToast(R.string.login_enter_password)
            else -> {
                onPause2()
                lifecycleScope.launch {
                    try {
                        val result = api().bindTradeAccount(TradeAccountBindParam(account, AesUtils.encrypt(password), server.id))
                        onAttach()
                        val info = result.data
                        // A success without data is handled like a refusal and shows the message.
                        if (result.completeSuccess && info != null) {
                            TradeAccountHelper.saveAccount(info)
                            // The event goes out only when platformAccountCode is set; the screen
                            // closes either way.
                            info.platformAccountCode?.let { LiveEventBus.get<String>("TRADE_ACCOUNT_ADD").post(it) }
                            finish()
                        } else {
                            showToast(result.message)
                        }
                    } catch (e: Exception) {
                        onAttach()
                        showToast(e.message)
                    }
                }
            }
        }
    }
}
