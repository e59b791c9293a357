/*
 * OkHttp interceptor that adds user, account, client and signing headers to every outgoing request
 * before passing it on. intercept first restores the current user from preferences when the
 * session has none. It then sets identity and fixed client headers and merges in the map from
 * buildCommonParams. buildCommonParams creates a timestamp and a random nonce, and buildApiToken
 * hashes them with the session token, client version, device id and a fixed suffix into a
 * lowercase MD5 string.
 */
package app.network2

import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore
import app.support2.NumberFormatter
import com.galvenia.common.utils.AppInfoUtils
import com.galvenia.common.utils.DeviceInfo
import ct4.common.entity.UserBean
import ct4.common.helper.TraderSettings
import ct4.common.language.LanguageHelper
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import okhttp3.Interceptor
import okhttp3.Response
import java.security.SecureRandom

class ApiSignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val requestBuilder = originRequest.newBuilder()

        // When the session holds no user, it is reloaded from the preference key for the current
        // environment; if nothing is stored, the user stays null and UserId falls back to 0.
        if (UserSession.currentUser == null) {
            val key = "key_user_info_${EnvHolder.getEnv()}"
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.kv, key)
            UserSession.currentUser =
                JsonHelper.gson.fromJson<UserBean>(json, UserBean::class.java)
        }
        // UserId
        requestBuilder.header(
            "UserId",
            (UserSession.currentUser?.userId ?: 0L).toString()
        )
        // bindId
        requestBuilder.header(
            "bindId",
            TradeAccountHelper.loadLastAccount()?.id ?: ""
        )
        // acctId
        requestBuilder.header(
            "acctId",
            TradeAccountHelper.loadLastAccount()?.platformAccountCode ?: ""
        )
        // header() replaces any value of the same name already on the original request.
        requestBuilder.header("type", "2")
        requestBuilder.header("ClientType", "2")
        requestBuilder.header("appType", "3")
        requestBuilder.header(
            "productId",
            TraderSettings.getCloudTraderType().getProductId()
                .toString()
        )
        // Lang and version are defaulted only when the caller left them blank, unlike the headers
        // above, which always overwrite.
        if (originRequest.headers["Lang"].isNullOrBlank()) {
            requestBuilder.header("Lang", LanguageHelper.languageTag)
        }
        if (originRequest.headers["version"].isNullOrBlank()) {
            requestBuilder.header("version", "3")
        }
        // add common params.
        buildCommonParams().forEach { (key, value) -> 
            requestBuilder.header(key, value)
        }
        return chain.proceed(requestBuilder.build())
    }

    companion object {
        private val nonceRandom = SecureRandom()
        /**
         * The 62-character alphabet is lowercase letters, then uppercase letters, then digits.
         */
        private val nonceChars = ('a'..'z').plus('A'..'Z').plus('0'..'9')

        @JvmStatic
        fun buildCommonParams(): LinkedHashMap<String, String> {
            val cTimestamp = System.currentTimeMillis()
            // Eight characters are drawn uniformly from that alphabet, giving 62^8 possible
            // nonces.
            val nonce = (1..8).map {
                nonceChars[nonceRandom.nextInt(nonceChars.size)]
            }.joinToString("")
            val clientVersion = AppInfoUtils.clientVersion()
            val deviceId = DeviceInfo.deviceId()
            val apiToken = buildApiToken(cTimestamp, clientVersion, deviceId, nonce)
            // LinkedHashMap keeps insertion order, so the headers are added in this sequence.
            return LinkedHashMap<String, String>().apply {
                put("Nonce", nonce)
                put("Timestamp", cTimestamp.toString())
                put("Token", UserSession.getToken())
                put("ApiToken", apiToken)
                put("ClientVersion", clientVersion)
                put("DeviceId", deviceId)
                if (UserSession.isLoggedIn()) {
                    put(
                        "UserToken",
                        buildApiToken(cTimestamp, clientVersion, deviceId, nonce)
                    )
                }
            }
        }

        @JvmStatic
        fun buildApiToken(cTimestamp: Long, clientVersion: String, deviceId: String,nonce: String):String {
            // The prefix is the session token when logged in and empty otherwise.
            var token = ""
            if (UserSession.isLoggedIn()) {
                token = UserSession.getToken()
            }
            // Appending Int and Long values adds their decimal text. For example, token "t",
            // version "1.0", timestamp 1700, device "d" and nonce "ab" give "t21.01700dab"
            // followed by the fixed suffix, which is then hashed.
            token += 2
            token += clientVersion
            token += cTimestamp
            token += deviceId
            token += nonce
            token += "YOUR_API_SALT"
            return NumberFormatter.md5(token).lowercase()
        }
    }
}
