/*
 * Exposes methods that page JavaScript calls through the WebView's JavascriptInterface bridge for
 * the common H5 page. These calls arrive on a WebView background thread, so anything touching
 * views is handed to activity.runOnUiThread, while parsing stays on the calling thread. Most
 * methods catch and log their own errors, so bad input from the page does not escape into the
 * bridge. Login requests first try to restore the user from stored preferences and open the login
 * route only when none is found. Outside links and mail are started from the current activity
 * given by ActivityTracker.
 */
package app.lib.ui.web

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.galvenia.common.utils.ActivityTracker
import ct4.common.entity.ImgPreviewBean
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import json.JsonHelper
import ct4.common.simpleRouter.RouteBuilder
import prefs.PreferenceStore
import env.EnvHolder
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * 客户端JS的相关交互的接口写在这里面
 */
class CommonH5JsBridge(private val activity: CommonH5Activity) {
    /**
     * 分享
     */
    @JavascriptInterface
    fun appShare(json: String?) {
        // The page's own callback shares it, and leaves out the user's keys that a page opened
        // with them carries in its address.
        CommonH5Callback(activity).onShareJson(json)
    }

    /**
     * 页面标题
     */
    @JavascriptInterface
    fun setPageTitle(title: String?) {
        // 在UI线程设置标题
        try {
            activity.runOnUiThread { activity.updateTitle(title) }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 详情标题
     */
    @JavascriptInterface
    fun onLoadDetailPage(jsonStr: String?) {
        try {
            // Null or blank input returns before parsing, and a missing title key becomes an empty
            // title.
            if (jsonStr.isNullOrBlank()) return
            val json = JSONObject(jsonStr)
            val title = json.optString("title")
            activity.runOnUiThread {
                // 在UI线程设置标题
                activity.updateTitle(title)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 关闭h5页
     */
    @JavascriptInterface
    fun onBack() {
        activity.finish()
    }

    /**
     * 打开网页
     */
    @JavascriptInterface
    fun openBrowser(url: String?) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            val u = Uri.parse(url)
            // Lowercasing first lets HTTPS or Http through. Any other scheme, or an address
            // without one, returns before an activity is started.
            val scheme = u.scheme?.lowercase()
            if (scheme != "http" && scheme != "https") return
            // BROWSABLE limits the match to activities that accept links opened from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.setData(u)
            ActivityTracker.current().startActivity(intent)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 打开邮箱
     */
    @JavascriptInterface
    fun openEmail(url: String?) {
        try {
            val u = Uri.parse(url)
            // The address is passed on as parsed, so the mail app receives whatever scheme the
            // page sent.
            sendEmail(u)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 只解析参数，暂不处理
     */
    @JavascriptInterface
    fun marketDetail(jsonStr: String?) {
        try {
            if (jsonStr.isNullOrBlank()) return
            val json = JSONObject(jsonStr)
            val id = json.optString("id")
            val marketType = json.optString("marketType")
            val symbol = json.optString("symbol")
            val mainType = json.optString("mainType")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 只解析参数，暂不处理
     */
    @JavascriptInterface
    fun financeNewsDetail(jsonStr: String?) {
        try {
            if (jsonStr.isNullOrBlank()) return
            val json = JSONObject(jsonStr)
            val id = json.optString("id")
            val stockId = json.optString("stockId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun appToLogin() {
        // When the session holds no user, one is restored from stored preferences before deciding,
        // so a user saved earlier is not sent to login.
        if (UserSession.currentUser == null) {
            UserSession.currentUser=getUserInfo()
        }
        //处于登录状态，不用跳转到登录页
        if (UserSession.currentUser != null) return
        RouteBuilder("LOGIN_ACTIVITY").navigate()

    }

    @JavascriptInterface
    fun appGoToLogin(){
        // Same steps as appToLogin.
        if (UserSession.currentUser == null) {
            UserSession.currentUser=getUserInfo()
        }
        //处于登录状态，不用跳转到登录页
        if (UserSession.currentUser != null) return
        RouteBuilder("LOGIN_ACTIVITY").navigate()
    }

    private fun getUserInfo(): UserBean? {
        // The key carries the current environment, so each environment keeps its own stored user:
        // environment X gives key_user_info_X.
        val key = "key_user_info_" + EnvHolder.getEnv()
        val store = PreferenceStore.instance
        val json = store.getString(store.prefs, key)
        return JsonHelper.Gson2.fromJson(json, UserBean::class.java)
    }

    /**
     * 图片预览
     */
    @JavascriptInterface
    fun previewImg(json: String?) {
        try {
            val imgBean = JsonHelper.Gson2.fromJson(
                json,
                ImgPreviewBean::class.java
            )
            // The bean is parsed on the bridge thread, and only the preview is moved to the UI
            // thread.
            activity.runOnUiThread { activity.previewImage(imgBean) }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java code call this as a static method on the class.
         */
        @JvmStatic
        fun sendEmail(uri: Uri) {
            // Its own catch logs failures, such as ActivityNotFoundException when no app takes
            // ACTION_SENDTO for the address, so openEmail and other callers see no exception.
            try {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SENDTO)
                intent.setData(uri)
                ActivityTracker.current().startActivity(intent)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }
}
