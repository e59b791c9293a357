package com.galvenia.any

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.galvenia.any.base.STLSdkBase
import com.galvenia.any.bean.STLAnyUserInfo
import com.galvenia.any.param.STLAnyLoginParam
import com.galvenia.any.param.STLAnyShareParam
import com.galvenia.common.utils.ActivityTracker
import logutil.LogHelper
import org.json.JSONObject
import sdkcallback.SdkResultListener
import sdkhandler.SdkHandler
import java.io.File

/**
 * Front of the third-party SDKs (Facebook, Google, web sign-in): keeps one proxy per sdk id,
 * runs sign-in, sign-out and share requests posted to [handler], and hands every outcome to
 * [listener] on the main thread.
 *
 * The proxies come from the asset `stl/stlAnySDK.json` ({"sdks":[{"sdkId":3,"sdkClass":"...",...}]})
 * or, without it, from [DEFAULT_CONFIG].
 */
class STLAnySDK private constructor() : SdkResultListener {

    object Holder {
        @JvmField
        val INSTANCE: STLAnySDK = STLAnySDK()

        @JvmStatic
        val instance: STLAnySDK
            get() = INSTANCE
    }

    @JvmField
    val handler: SdkHandler = SdkHandler(this)

    /** Product id sent with each token check. */
    var productId: String = ""

    /** Service id of the trader the app runs as. */
    var serviceId: Int = 0

    /** Receives the outcomes; unset outcomes are logged and dropped. */
    var listener: STLAnyListener? = null

    var initialized: Boolean = false
        private set

    private val sdks = LinkedHashMap<Int, STLSdkBase<*>>()
    private val loginParams = HashMap<Int, STLAnyLoginParam?>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Loads the SDK config and creates the proxies; later calls do nothing. */
    @Synchronized
    fun init(context: Context) {
        if (initialized) return
        val config = readAsset(context) ?: DEFAULT_CONFIG
        try {
            val list = JSONObject(config).getJSONArray("sdks")
            for (i in 0 until list.length()) {
                val entry = list.getJSONObject(i)
                val className = entry.optString("sdkClass")
                try {
                    val proxy = Class.forName(className).getDeclaredConstructor().newInstance() as STLSdkBase<*>
                    proxy.applyParam(entry.toString())
                    proxy.handler = handler
                    proxy.callback = this
                    proxy.initSdk()
                    sdks[proxy.param.sdkId] = proxy
                    LogHelper.logDebug(TAG, "$className success")
                } catch (e: Throwable) {
                    LogHelper.logError(TAG, "$className error: $e")
                }
            }
        } catch (e: Exception) {
            LogHelper.logError(TAG, "sdk config read error: $e")
        }
        initialized = true
    }

    private fun readAsset(context: Context): String? = try {
        context.assets.open(CONFIG_FILE).bufferedReader().use { it.readText() }.takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        null
    }

    fun getSdk(sdkId: Int): STLSdkBase<*>? = sdks[sdkId]

    /** Forgets the sign-in input kept for [sdkId]. */
    fun removeUserLoginParam(sdkId: Int) {
        loginParams.remove(sdkId)
    }

    fun login(sdkId: Int, param: STLAnyLoginParam?) {
        loginParams[sdkId] = param
        val sdk = sdks[sdkId]
        if (sdk == null) {
            onLoginChecked(sdkId, null, "sdk $sdkId is not configured")
            return
        }
        try {
            sdk.login(param)
        } catch (e: Exception) {
            LogHelper.logError(TAG, "login $sdkId: $e")
            onLoginChecked(sdkId, null, e.message)
        }
    }

    fun logout(sdkId: Int) {
        try {
            sdks[sdkId]?.logout()
        } catch (e: Exception) {
            LogHelper.logError(TAG, "logout $sdkId: $e")
        }
    }

    /** Shares through SDK [sdkId]; without such an SDK the system share sheet is used. */
    fun share(sdkId: Int, param: STLAnyShareParam) {
        val sdk = sdks[sdkId]
        try {
            if (sdk != null) sdk.share(param) else systemShare(sdkId, param)
        } catch (e: Exception) {
            LogHelper.logError(TAG, "share $sdkId: $e")
            onResult(2, sdkId, e.message)
        }
    }

    private fun systemShare(sdkId: Int, param: STLAnyShareParam) {
        val activity = ActivityTracker.currentActivity() ?: run {
            onResult(2, sdkId, "no activity")
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        val path = param.imagePath
        if (param.url.isNullOrEmpty() && !path.isNullOrEmpty()) {
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
            val text = listOfNotNull(param.title, param.quote ?: param.text, param.url)
                .filter { it.isNotEmpty() }
                .joinToString("\n")
            param.title?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        activity.startActivity(Intent.createChooser(intent, param.title))
        onResult(1, sdkId, null)
    }

    /** Starts an SDK screen so that its result reaches [onActivityResult]. */
    fun startForResult(intent: Intent, requestCode: Int) {
        val activity: Activity = ActivityTracker.current()
        if (activity is FragmentActivity) {
            @Suppress("DEPRECATION")
            SdkResultFragment.of(activity).startActivityForResult(intent, requestCode)
        } else {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /** The fragment SDK screens are opened from, or null when the top activity has none. */
    fun resultFragment(): SdkResultFragment? =
        (ActivityTracker.currentActivity() as? FragmentActivity)?.let { SdkResultFragment.of(it) }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (sdk in sdks.values) {
            try {
                sdk.onActivityResult2(requestCode, resultCode, data)
            } catch (e: Exception) {
                LogHelper.logError(TAG, "onActivityResult: $e")
            }
        }
    }

    /** A sign-in ended: [info] is the confirmed user, or null with the reason in [msg]. */
    fun onLoginChecked(sdkId: Int, info: STLAnyUserInfo?, msg: String?) {
        dispatch(STATE_LOGIN, sdkId, info, msg)
    }

    override fun onResult(state: Int, sdkId: Int, msg: String?) {
        dispatch(state, sdkId, null, msg)
    }

    private fun dispatch(state: Int, sdkId: Int, info: STLAnyUserInfo?, msg: String?) {
        LogHelper.logDebug(TAG, "callback state:$state sdk:$sdkId msg:$msg")
        val deliver = Runnable {
            val current = listener
            if (current == null) {
                LogHelper.logError(TAG, "STLAnyListener is null,please set up")
            } else {
                current.onSdkResult(state, sdkId, info, msg)
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else mainHandler.post(deliver)
    }

    companion object {
        private const val TAG = "STL"
        const val CONFIG_FILE = "stl/stlAnySDK.json"

        const val STATE_SHARE_OK = 1
        const val STATE_FAILED = 2
        const val STATE_CANCELLED = 3
        const val STATE_LOGIN = 4
        const val STATE_NOT_INSTALLED = 6
        const val STATE_LOGGED_OUT = 7
        const val STATE_LOGIN_CANCELLED = 8

        const val SDK_FACEBOOK = 3
        const val SDK_GOOGLE = 9
        const val SDK_WEB = 13

        /** Built-in config: Facebook (3), Google (9) and web sign-in (13); keys stay empty. */
        const val DEFAULT_CONFIG = """{"sdks":[
{"sdkId":3,"sdkClass":"com.galvenia.sdk.facebook.FacebookProxy","showName":"Facebook","platform":"Facebook","appKey":{"value":""}},
{"sdkId":9,"sdkClass":"com.galvenia.sdks.google.GoogleProxy","showName":"Google","platform":"Google","clientId":{"value":""}},
{"sdkId":13,"sdkClass":"com.galvenia.sdk.web.WebAuthProxy","showName":"Web","platform":"WebAuth"}
]}"""
    }
}
