/*
 * Lists the supported languages and handles a pick in one of two modes, chosen by intent extras.
 * Every pick first requires a network connection. In push mode the picked language code is only
 * reported to the caller as an activity result. In normal mode the server is told the new language
 * and time-zone offset, and only on a sub-code success is the choice saved, applied app-wide and
 * announced to listeners.
 */
package ct4.module.mine.setting.language

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import api.AccountApi
import com.evretra.commonlib.utils.NetWorkUtil
import ct4.common.TradeWebPool
import ct4.common.helper.TimeZoneHelper
import ct4.common.language.LanguageHelper
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.ActivityLanguageSettingBinding
import env.EnvHolder
import kotlinx.coroutines.launch
import aop.model.ShareBundleHelper
import network.ServiceManager
import prefs.PreferenceStore
import java.util.Locale

class LanguageSettingActivity : CT4BaseMVPActivity<ViewBinding>() {

    companion object {
        const val RESULT_SELECTED_LANGUAGE = "result_selected_language"
        /**
         * In push mode this extra holds a label, which LanguageLabels.fromLabel turns back into a
         * Language.
         */
        const val KEY_CURRENT_LANGUAGE = "key_current_language"
        const val KEY_IS_PUSH_MODE = "is_push_mode"
    }

    private lateinit var languageRvAdapter: LanguageRvAdapter
    /**
     * Raw extra, kept for the push-mode comparison when a row is picked.
     */
    private var currentLanguage: String? = null
    private var isPushMode = false

    override fun createBinding(): ViewBinding {
        return ActivityLanguageSettingBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // 获取当前语言参数
        currentLanguage = intent.getStringExtra(KEY_CURRENT_LANGUAGE)
        isPushMode = intent.getBooleanExtra(KEY_IS_PUSH_MODE, false)

        // 获取当前语言，优先使用传入的语言，否则使用LanguageHelper中的当前语言
        val currentLang = when {
            // The passed label is used only in push mode and only when non-empty; otherwise the
            // list starts on the app's current language.
            isPushMode && !currentLanguage.isNullOrEmpty() -> {
                // 推送模式下使用传入的语言参数
                LanguageLabels.fromLabel(this, currentLanguage!!)
            }
            else -> {
                // 正常模式下使用LanguageHelper中的当前语言
                LanguageHelper.currentLanguage
            }
        }

        // 设置RecyclerView
        (binding!! as ActivityLanguageSettingBinding).rvLanguages.layoutManager = LinearLayoutManager(this)
        languageRvAdapter = LanguageRvAdapter(
            LanguageHelper.SUPPORTED_LANGUAGES,
            currentLang
        ) { it ->
            // 检查网络状态
            if (!NetWorkUtil.isNetConnected(this@LanguageSettingActivity)) {
                ToastUtils.show(ShareBundleHelper.getContextString(R.string.common_network_err))
                return@LanguageRvAdapter
            }

            // 推送模式下的特殊处理
            if (isPushMode) {
                // 推送模式下，比较选择的语言和传入的语言是否相同
                val langStr = LanguageHelper.localeToCode(languageRvAdapter.selectedLanguage.locale)
                // Both sides are reduced to codes with localeToCode. An empty or missing extra
                // gives null here.
                val oldLangStr = currentLanguage?.ifEmpty { null }
                    ?.let { LanguageLabels.fromLabel(this, it) }?.locale
                    ?.let { LanguageHelper.localeToCode(it) }

                // A result is set only when the pick differs, so reselecting the passed language
                // finishes without setting one.
                if (langStr != oldLangStr) {
                    // 语言不同，返回选中的语言字符串，但不改变APP语言
                    val resultIntent = Intent().apply {
                        putExtra(RESULT_SELECTED_LANGUAGE, langStr)
                    }
                    setResult(RESULT_OK, resultIntent)
                }
                finish()
                return@LanguageRvAdapter
            }

            // 检查当前语言是否与选中语言相同
            val currentLanguage = LanguageHelper.currentLanguage
            // In normal mode, reselecting the app's current language does nothing, not even a
            // server call.
            if (currentLanguage == this@LanguageSettingActivity.languageRvAdapter.selectedLanguage) {
                return@LanguageRvAdapter
            }

            lifecycleScope.launch(LanguageSettingExceptionHandler(this)) {
                // onPause2 and onAttach bracket the request, the same pair ChangeLoginPwdView uses
                // for showLoading and hideLoading.
                this@LanguageSettingActivity.onPause2()

                val api =
                    ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)

                // Lowercasing uses a fixed English locale so the result does not depend on the
                // device locale; for example, zh-CN becomes zh-cn.
                val language = this@LanguageSettingActivity.languageRvAdapter.selectedLanguage
                    .locale.toLanguageTag().lowercase(Locale.ENGLISH)

                // Whole hours from the raw UTC offset, truncated by integer division: 28,800,000
                // ms gives "8", -18,000,000 gives "-5", and 19,800,000 gives "5".
                val timeZone = (TimeZoneHelper.getTimeZone2().rawOffset / (60 * 60 * 1000)).toString()
                val result = api.changeLanguage(language, linkedMapOf("deviceTimeZone" to timeZone))

                this@LanguageSettingActivity.onAttach()

                // On a sub-code failure the message is shown, and nothing is saved or applied.
                if (!result.isSubCodeSuccess) {
                    ToastUtils.show(result.message)
                    return@launch
                }

                this@LanguageSettingActivity.finish()

                val newLanguage = this@LanguageSettingActivity.languageRvAdapter.selectedLanguage

                // 保存语言设置
                PreferenceStore.Holder.instance.putInt("sp_language", "language_type", newLanguage.code)

                // 通知语言变化
                val oldLanguage = LanguageHelper.currentLanguage
                // The previous language is captured before the swap so that each listener receives
                // both the old and the new value.
                LanguageHelper.currentLanguage = newLanguage

                // 设置新的应用语言
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.create(newLanguage.locale)
                )

                // 通知所有监听器
                synchronized(LanguageHelper.listeners) {
                    LanguageHelper.listeners.forEach { listener ->
                        listener.onLanguageChanged(oldLanguage, newLanguage)
                    }
                }

                // Runs last, after the new locale is applied, with this window's decor view as the
                // root.
                TradeWebPool.instance
                    .reset(this@LanguageSettingActivity.window.decorView as android.view.ViewGroup)
            }
        }
        (binding!! as ActivityLanguageSettingBinding).rvLanguages.adapter = languageRvAdapter

        // 设置返回按钮点击事件
        (binding!! as ActivityLanguageSettingBinding).toolbar.setClickListeners(
            onLeftClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )
    }
}
