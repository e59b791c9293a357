/*
 * Builds routes for web, message, account-authorisation and legal pages, and dispatches them. Each
 * method builds a URL or a set of extras from the current environment's base URLs and the language
 * code; the legal pages also use the cloud trader region. It then hands a RouteBuilder to
 * navigate. None of these routes sets a request code, so every route goes through RouteBuilder's
 * plain navigate path and never the flagged one.
 */
package ct4.common.simpleRouter

import aop.model.ShareBundleHelper
import ct4.common.R
import ct4.common.helper.RegionType
import ct4.common.helper.TraderSettings
import ct4.common.language.LanguageHelper
import env.EnvHolder

object RouteNavigator {

    /*
     * 打开H5页面
     */
    fun openWebPage(url: String, showActionBar: Boolean, showProgressBar: Boolean = false,  require:Boolean,canBack:Boolean = false,title:String = "") {
        // Every flag goes into the extras even when left at its default. showProgressBar, canBack
        // and title fall back to false, false and an empty string.
        val builder = RouteBuilder("COMMON_WEB_H5_ACTIVITY")
        builder.extras.putString("url", url)
        builder.extras.putString("title", title)
        builder.extras.putBoolean("showActionBar", showActionBar)
        builder.extras.putBoolean("showProgressBar", showProgressBar)
        builder.extras.putBoolean("require", require)
        builder.extras.putBoolean("canBack", canBack)
        builder.navigate()
    }

    /**
     * Types 1 and 3 open the native detail screen with the id, type and language type. Any other
     * type, 2 included, opens the rich-text web page. For example, id 42, type 2 and language type
     * 1 give <webBaseUrl>/<lang>/rich-text?id=42&serviceType=2&languageType=1. A title is only set
     * for types 1 to 3 and stays empty otherwise.
     */
    fun openMessageDetail(id: Long, type: Int, languageType: Int) {
        var title = ""
        if (type == 1) {
            title = ShareBundleHelper.getContextString(R.string.mine_service_messages)
        } else if (type == 2) {
            title = ShareBundleHelper.getContextString(R.string.mine_system_announcements)
        } else if (type == 3) {
            title = ShareBundleHelper.getContextString(R.string.mine_site_messages)
        }
        // 环境配置需已初始化
        val currentEnv = EnvHolder.currentEnvData
        val local = LanguageHelper.getLanguageCode()
        if (type == 1||type==3) {//跳转站内信和推送消息详情
            val builder = RouteBuilder("MINE_MESSAGE_DETAIL_ACTIVITY")
            builder.extras.putLong("common_id_key", id)
            builder.extras.putInt("common_type_key", type)
            builder.extras.putInt("common_language_type_key", languageType)
            builder.navigate()
        }else{
            val env = EnvHolder.currentEnvData
            openWebPage("${env.webBaseUrl}/${LanguageHelper.getLanguageCode()}/rich-text?id=${id}&serviceType=${type}&languageType=${languageType}",true,false,true,false,title)
        }
    }

    /**
     * 跳转到交易账户授权
     */
    @JvmStatic
    fun openTradeAccountAuth() {
        // Cloud traders get the cloud web base URL and others the regular one. For example, base B
        // and language code cn give B/cn/customer/authentication.
        val baseUrl =
            if (TraderSettings.isCloudTrader()) EnvHolder.currentEnvData.cloudWebBaseUrl
            else EnvHolder.currentEnvData.webBaseUrl

        val authH5Url = "${baseUrl}${'/'}${LanguageHelper.getLanguageCode()}${'/'}customer${'/'}authentication"

        val authRoute = RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY")
        // putExtra stores a String with putString, so the URL lands under common_data_key as text.
        authRoute.putExtra(authH5Url, "common_data_key")
        authRoute.navigate()
    }

    /** Opens the trade-account authorisation page (the "authorise now" action). */
    fun open() = openTradeAccountAuth()

    /** Same as [openMessageDetail]. */
    fun toMessageDetail(id: Long, type: Int, languageType: Int) = openMessageDetail(id, type, languageType)

    fun openPrivacyPolicy() {
        // BEE_MARKETS traders get a fixed PDF path without a language segment. All others get
        // agreementBaseUrl/<lang>/privacy.
        val url =
            if (TraderSettings.getCloudTraderType().value == RegionType.BEE_MARKETS.value) {
                "${EnvHolder.currentEnvData.webBaseUrl}/pdf/customer-privacy" //不走国际化
            } else {
                "${EnvHolder.currentEnvData.agreementBaseUrl}/${LanguageHelper.getLanguageCode()}/privacy"
            }
        // The page shows an action bar and no progress bar, with require set and going back
        // disabled.
        openWebPage(url,require = true,canBack = false,showActionBar = true,title = "")
    }

    fun openTermsConditions() {

        // As in openPrivacyPolicy, BEE_MARKETS gets the fixed PDF path and every other region gets
        // the localized useragreement page.
        val url =
            if (TraderSettings.getCloudTraderType().value == RegionType.BEE_MARKETS.value) {
                "${EnvHolder.currentEnvData.webBaseUrl}/pdf/terms-conditions" //不走国际化
            }else{
                "${EnvHolder.currentEnvData.agreementBaseUrl}/${LanguageHelper.getLanguageCode()}/useragreement"
            }
        openWebPage(url,require = true,canBack = false,showActionBar = true,title = "")
    }

}
