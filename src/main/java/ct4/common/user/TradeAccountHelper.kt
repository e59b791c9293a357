/*
 * Keeps the selected trade account and the server's list of account web-page configurations, and
 * opens those pages. The account is held in memory and mirrored to preferences as JSON.
 * loadLastAccount lazily restores it, and saveAccount writes both copies and announces a change of
 * account code on the event bus. updateOpenUrlConfigs fills openUrlConfigs in the background.
 * openUrlByType finds nothing until that has succeeded, because it looks up its entry by type
 * there; it then rewrites the URL's language segment with localizeUrl, adds the account number and
 * navigates to the web screen.
 */
package ct4.common.user

import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.trading.OpenAccountUrlConfigBean
import ct4.common.language.LanguageHelper
import app.support.AppUtils
import app.support.UiHelpers
import prefs.PreferenceStore
import json.JsonHelper
import network.ServiceManager
import env.EnvHolder
import api.AccountApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TradeAccountHelper {

    /**
     * Null means either there is no account or it is not loaded yet, so loadLastAccount re-reads
     * storage for as long as this stays null.
     */
    private var currentAccount: TradeAccountInfoBean? = null

    private const val SP_LAST_ACCOUNT = "SP_LAST_ACCOUNT"

    /**
     * Empty until updateOpenUrlConfigs succeeds; each success replaces the whole list.
     */
    var openUrlConfigs: List<OpenAccountUrlConfigBean> = listOf()

    fun loadLastAccount(): TradeAccountInfoBean? {
        if (currentAccount == null) {
            val preferenceStore = PreferenceStore.instance
            val json = preferenceStore.getString(preferenceStore.storage, SP_LAST_ACCOUNT)
            // A blank entry, as saveAccount(null) writes, and unparseable JSON both yield null
            // instead of an exception.
            currentAccount = if (json.isNullOrBlank()) null else {
                try {
                    JsonHelper.gson.fromJson(json, TradeAccountInfoBean::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return currentAccount
    }

    fun saveAccount(account: TradeAccountInfoBean?) {
        // Compared before overwriting. Going from null to null posts nothing, while going to null
        // or to a different code posts. Saving the same code again only refreshes storage.
        val isAccountChanged = currentAccount?.platformAccountCode != account?.platformAccountCode
        currentAccount = account
        val json = if (account != null) AppUtils.toJsonString(account) else ""
        PreferenceStore.instance.setString(SP_LAST_ACCOUNT, json)
        if (isAccountChanged) {
            LiveEventBus.get<Boolean>("TRADE_ACCOUNT_CHANGE").post(true)
        }
    }
    fun getDefaultDigits():Int{
        // Falls back to 2 when there is no account or its digits are null.
        return loadLastAccount()?.digits?:2
    }
    fun updateOpenUrlConfigs(){
        // Each call creates a fresh scope on the IO dispatcher that is not tied to any screen.
        val globalScope= CoroutineScope(Dispatchers.IO)
        globalScope.launch {
            try {
                val service = ServiceManager.create(
                    AccountApi::class.java, EnvHolder.currentEnvData.apiBaseUrl
                )
                val response = service.openUrlConfigs()
                // Only a complete success with data replaces the list and posts URL_CONFIG_RESULT.
                // Any other response keeps the previous list, and exceptions are only logged.
                if (response.completeSuccess&&response.data != null) {
                    openUrlConfigs=response.data!!
                    LiveEventBus.get<Boolean>("URL_CONFIG_RESULT").post(true)
                }
            }catch (exception: Exception){
                UiHelpers.logError(exception)
            }
        }
    }

    /**
     * 修复本地化配置
     */
    fun localizeUrl(url: String?): String? {
        if(url != null&&!url.isBlank()){
            val current=LanguageHelper.DEFAULT_LANGUAGE
            // find returns the first code in this order whose /code/ segment appears in the URL,
            // so a URL containing both /cn/ and /en/ is matched on cn.
            val language: String? = listOf(
                "cn",//中文
                "tw",//繁体
                "ar",//阿拉伯语
                "ko",//韩语
                "jp",//日语
                "th",//泰语
                "vi",//越南语
                "es",//西班牙文
                "id",//印尼文
                "ms",//马来文
                "pt",//葡萄牙文
                "fr",//法语
                "ru",//俄语
                "tr",//土耳其文
                "tr",
                "it",//意大利文
                "en"//英语
            ).find { lang:String-> url.contains("/${lang}/")}
            // Every occurrence of the matched segment is swapped for the app's language code; for
            // example, …/en/deposit with app language cn becomes …/cn/deposit. A URL with no
            // listed segment, or one already in the app's language, comes back unchanged.
            return if (language==null||language == LanguageHelper.getLanguageCode()) url else url.replace("/${language}/", "/${LanguageHelper.getLanguageCode()}/")
        }
        return url
    }

    /** The account in use: the one set this session, else the one saved last. */
    fun getCurrentAccount(): TradeAccountInfoBean? = currentAccount ?: loadLastAccount()

    fun getAccountInfo(): TradeAccountInfoBean? = getCurrentAccount()

    /**
     * Opens the configured web page of [type] for [account] (deposit, withdrawal, transfer) in the
     * trade-account web screen; the account number goes along as "accountNum". Nothing opens when
     * no such page is configured.
     */
    fun openUrlByType(context: android.content.Context, type: TradeAccountActivityType, account: TradeAccountInfoBean?) {
        val configured = openUrlConfigs.firstOrNull { it.type == type.configType }?.url
        if (configured.isNullOrBlank()) return
        var url = localizeUrl(configured) ?: return
        val accountNum = account?.accountNum
        if (accountNum != null) {
            // Chooses ? or & by whether a query already exists. For example, …/deposit?x=1 with
            // account 123 becomes …/deposit?x=1&accountNum=123.
            url += (if (url.contains("?")) "&" else "?") + "accountNum=" + accountNum
        }
        val route = ct4.common.simpleRouter.RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY")
        route.putExtra(url, "common_data_key")
        route.navigate()
    }

    /** Offers connecting an existing trade account: opens the add-account screen. */
    fun offerConnectService() {
        ct4.common.simpleRouter.RouteBuilder("MINE_ACCOUNT_ADD_ACTIVITY").navigate()
    }
}
