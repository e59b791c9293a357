/*
 * Builds a MessageApi service against the current environment's trade API base on every call
 * instead of caching it. The update check sends the app's version code together with the type of
 * the configured Google trader provider.
 */
package ct4.module.mine.setting

import api.MessageApi
import com.galvenia.common.utils.AppInfoUtils
import ct4.common.helper.TraderSettings
import ct4.common.net.ReturnModel
import ct4.lib.ui.manager.AppUpdateBean
import env.EnvHolder
import network.ServiceManager

class SettingModel : SettingContract.Model {

    override suspend fun logOut(): ReturnModel<Any> {
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.BASE_TRADE_API_NEW).logOut()
    }

    override suspend fun p2mCheckAppUpdate(): ReturnModel<AppUpdateBean> {
        val versionCode = AppInfoUtils.versionCode()
        val traderType = TraderSettings.googleProvider.value.getType()
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.BASE_TRADE_API_NEW)
            .checkAppUpdate(versionCode, traderType)
    }
}
