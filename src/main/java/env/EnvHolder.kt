package env

import android.content.Context
import aop.advice2.AppUtils
import x.EnvData

/**
 * The API environment: its name (TEST, PRE_RELEASE or RELEASE) and its host data.
 *
 * The name comes from the system property `ct4.env` when it is set, else from the one chosen on
 * the environment screen (kept in preferences), else TEST. The callers read the name under many
 * spellings (for the user-info key "key_user_info_<env>" and the like); they all give [getEnv].
 */
object EnvHolder {

    const val DEFAULT_ENV = "TEST"
    private const val SP_FILE = "sp_api_env"
    private const val SP_KEY = "api_env"

    /**
     * The host data of the current environment, set by MainInitializer at start.
     */
    @JvmStatic
    lateinit var currentEnvData: EnvData

    /** [currentEnvData], or null before MainInitializer has set it. */
    @JvmStatic
    fun envDataOrNull(): EnvData? = if (::currentEnvData.isInitialized) currentEnvData else null

    @JvmStatic
    fun getEnv(): String {
        val property = System.getProperty("ct4.env")
        if (!property.isNullOrBlank()) return property.trim()
        val app = AppUtils.self ?: return DEFAULT_ENV
        return app.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getString(SP_KEY, DEFAULT_ENV) ?: DEFAULT_ENV
    }

    /**
     * Keeps [env] as the environment of the next start.
     */
    @JvmStatic
    fun setEnv(env: String) {
        AppUtils.getApplication().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
            .edit().putString(SP_KEY, env).commit()
    }

    @JvmStatic fun env(): String = getEnv()
    @JvmStatic fun envName(): String = getEnv()
    @JvmStatic fun getEnvName(): String = getEnv()
    @JvmStatic fun currentEnv(): String = getEnv()
    @JvmStatic fun currentEnvName(): String = getEnv()
    @JvmStatic fun current(): String = getEnv()
    @JvmStatic fun getCurrentApiEnv(): String = getEnv()
    @JvmStatic fun getEnvironment(): String = getEnv()
    @JvmStatic fun getEnvTag(): String = getEnv()
    @JvmStatic fun envTag(): String = getEnv()
    @JvmStatic fun envKey(): String = getEnv()
    @JvmStatic fun getEnvKey(): String = getEnv()
    @JvmStatic fun currentEnvKey(): String = getEnv()
    @JvmStatic fun getEnvId(): String = getEnv()
    @JvmStatic fun keySuffix(): String = getEnv()
    @JvmStatic fun suffix(): String = getEnv()
    @JvmStatic fun getKeySuffix(): String = getEnv()
    @JvmStatic fun userKeySuffix(): String = getEnv()
    @JvmStatic fun getUserKey(): String = getEnv()
    @JvmStatic fun currentUserId(): String = getEnv()
}
