package app.lib.ui.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evretra.bls.uilib.widget.share.ShareBean
import com.galvenia.common.utils.NetworkUtils
import ct4.common.TradeWebPool
import ct4.common.entity.ImgPreviewBean
import ct4.common.helper.ThemeHelper
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.lib.ui.databinding.CommonActivityH5Binding
import ct4.lib.ui.dialog.ShareMenuDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import java.net.URLEncoder
import org.json.JSONObject
import preview.ImagePreviewHelper

/**
 * The app's general H5 page, shown in the pre-rendered WebView of [TradeWebPool].
 *
 * Extras: "url"; "title"; "showActionBar" shows the title bar; "showProgressBar" shows the
 * loading progress; "require" adds the user's session to the url (and strips it again from shared
 * links); "canBack" lets back walk the page history before closing.
 */
@Route(key = "COMMON_WEB_H5_ACTIVITY", type = 0)
class CommonH5Activity : CT4BaseMVPActivity<CommonActivityH5Binding>() {

    /** Shared links lose the session parameters the page was opened with. */
    var removeUserParams = false
        private set

    /** Back goes through the page history first. */
    var webBackEnabled = false
        private set

    private var showActionBar = true
    private var showProgressBar = false
    private var targetUrl = ""

    override fun createBinding(): CommonActivityH5Binding = CommonActivityH5Binding.inflate(layoutInflater)

    override fun initViews() {
        val extras = intent.extras
        showActionBar = extras?.getBoolean("showActionBar", true) ?: true
        showProgressBar = extras?.getBoolean("showProgressBar", false) ?: false
        removeUserParams = extras?.getBoolean("require", false) ?: false
        webBackEnabled = extras?.getBoolean("canBack", false) ?: false
        binding.toolBar.visibility = if (showActionBar) View.VISIBLE else View.GONE
        binding.toolBar.setTitleText(extras?.getString("title").orEmpty())
        binding.progressBar.visibility = View.GONE
        targetUrl = buildUrl(extras?.getString("url").orEmpty())
        binding.stateLayout.retryAction = RefreshLambda(this)
        onBackPressedDispatcher.addCallback(this, onBackPressed = BackPressLambda(this))
        LiveEventBus.get<Any?>("THEME_CHANGE").observe(this, ObserverDispatcher(this, 0))
        refresh()
    }

    private fun buildUrl(url: String): String {
        if (!removeUserParams || url.isEmpty()) return url
        val separator = if (url.contains("?")) "&" else "?"
        val token = URLEncoder.encode(UserSession.getToken(), "UTF-8")
        val isDark = if (ThemeHelper.isDarkMode()) 1 else 0
        return "$url${separator}clientType=android&userId=${UserSession.getUserId()}&token=$token&isDark=$isDark"
    }

    /** Loads the page again, or shows the network error state when offline. */
    fun refresh() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            binding.stateLayout.showState(StateLayout.NETWORK_ERROR)
            return
        }
        binding.stateLayout.showState(StateLayout.LOADING)
        TradeWebPool.instance.jumpByUrl(this, targetUrl, CommonH5Callback(this))
    }

    /** Puts [view] into the page container. */
    fun addWebView(view: WebView) {
        (view.parent as? ViewGroup)?.removeView(view)
        binding.webViewContainer.addView(view, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /** The pooled WebView is loading this page: attach it and follow its progress. */
    fun showWebView(view: WebView?) {
        view ?: return
        if (view.parent !== binding.webViewContainer) addWebView(view)
        // The page's "nativeMethod" object is this screen's bridge while the page shows here.
        view.addJavascriptInterface(CommonH5JsBridge(this), "nativeMethod")
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                binding.progressBar.visibility =
                    if (showProgressBar && newProgress < 100) View.VISIBLE else View.GONE
                if (newProgress >= 100) binding.stateLayout.showState(StateLayout.CONTENT)
            }

            override fun onReceivedTitle(webView: WebView, title: String?) {
                if (intent.getStringExtra("title").isNullOrEmpty()) updateTitle(title)
            }
        }
    }

    /** [title] is the text itself or the page's JSON with a "title" field. */
    fun updateTitle(title: String?) {
        if (title.isNullOrEmpty()) return
        val text = if (title.trimStart().startsWith("{")) {
            runCatching { JSONObject(title).optString("title") }.getOrDefault(title)
        } else title
        binding.toolBar.setTitleText(text)
    }

    fun hideTitleBar() {
        binding.toolBar.visibility = View.GONE
    }

    fun showShare(bean: ShareBean) {
        if (!isFinishing) ShareMenuDialog(this, bean).show()
    }

    fun previewImage(bean: ImgPreviewBean) {
        ImagePreviewHelper.getInstance().previewImages(this, bean.imgList, bean.index)
    }

    override fun onDestroy() {
        TradeWebPool.instance.reset(binding.webViewContainer)
        super.onDestroy()
    }
}
