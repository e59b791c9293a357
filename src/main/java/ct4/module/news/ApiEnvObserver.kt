/*
 * Handles an API environment switch message by matching its name against the Environment values.
 * It clears the preferences file that holds saved host overrides, then rebuilds the config's API
 * for the current language and the new environment.
 */
package ct4.module.news

import androidx.lifecycle.Observer
import aop.advice2.AppUtils
import config.AppConfigHolder
import environment.Environment
import prefs.PreferenceStore

class ApiEnvObserver : Observer<Any?> {

    override fun onChanged(message: Any?) {
        val appRootConfig = AppConfigHolder.currentConfig()
        // 1. 解析环境
        val envName = message as String
        // Any name that matches no Environment value falls back to DEBUG.
        val env = Environment.values().firstOrNull { envName == it.toString() } ?: Environment.DEBUG
        // 2. 清空 SharedPreferences
        PreferenceStore.Holder.instance.edit(AppUtils.getApp(), "sp_fb_file_front_service")
            .clear().apply()
        // 3. 激活 API
        val currentLanguage = appRootConfig.language
        appRootConfig.language = currentLanguage
        appRootConfig.environment = env
        // Assigning the environment before this call matters, because the new API is built from
        // appRootConfig.environment.
        appRootConfig.api = currentLanguage.apiFactory().activationAPI(appRootConfig.environment)
    }
}
