/*
 * Shows a web page in a WebView borrowed from TradeWebPool, loading the intent's URL with app,
 * theme, user and token parameters added. initViews attaches the pooled view, stores targetUrl and
 * calls loadPage, which passes the URL to TradeWebPool.jumpByUrl; onDestroy returns the view
 * through reset. The WebView clients send the page's file chooser and camera requests through the
 * annotated permission methods. Until a result arrives, filePathCallback, cameraImageUri and
 * pendingPermissionRequest hold the shared state. The @JavascriptInterface methods post
 * LiveEventBus events and close the screen.
 */
package app.lib.ui.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.galvenia.common.permission.annotation.RequestPermission
import com.galvenia.common.permission.annotation.RequestPermissionForbid
import com.galvenia.common.permission.annotation.RequestPermissionRefuse
import com.galvenia.common.utils.BLUriUtils
import com.galvenia.common.utils.NetworkUtils
import com.galvenia.common.utils.ResourceUtils
import ct4.common.TradeWebPool
import ct4.common.helper.ThemeHelper
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonActivityWebBinding
import androidx.constraintlayout.motion.widget.DispatchRunnable
import ct4.lib.ui.widget.statelayout.StateLayout
import navigation.ActivityNavigator
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import env.EnvHolder
import logging.Logger
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * 交易账户 H5 页面 使用预渲染的 WebView 展示
 */
@Route(key = "TRADE_ACCOUNT_H5_ACTIVITY", type = 0)
class TradeAccountH5Activity : CT4BaseMVPActivity<CommonActivityWebBinding>() {

    /**
     * Callback from the page's file chooser. It is answered once, with URIs or null, and then
     * cleared so that a later chooser starts fresh.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Output location given to the camera intent; it is read back when the chooser returns OK
     * without data.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Camera request from the page, kept so that the grant or the refusal handlers can answer it.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    private lateinit var pickImageLauncher: ActivityResultLauncher<Intent>
    /**
     * Last URL reloaded in onPageStarted, which stops that reload from triggering itself again.
     */
    private var loadedUrl: String = ""
    private var targetUrl: String = ""

    override fun createBinding(): CommonActivityWebBinding =
        CommonActivityWebBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.toolBar.visibility = View.GONE
        binding.stateLayout.showState(StateLayout.LOADING)
        val token = UserSession.getToken()
        var url = intent.getStringExtra("common_data_key") ?: ""
        val isDarkMode = if (ThemeHelper.isDarkMode()) 1 else 0
        val encodedToken = URLEncoder.encode(token, "UTF-8")

        val userId = UserSession.getUserId()
        val loginMethod =  UserSession.loadCurrentUser()?.loginMethod
        val ts = System.currentTimeMillis()
        val separator = if (url.contains("?")) "&" else "?"
        url =
            "${url}${separator}isApp=1&isDark=${isDarkMode}&userId=${userId}&token=${encodedToken}&loginMethod=${loginMethod}&ts=${ts}"

        // 日志中隐藏 token
        Logger.info("TradeAccountH5", url.replace("token=$encodedToken", "token=***"))
        // The pool may return null; then nothing is attached, but loadPage still runs.
        val webView = TradeWebPool.instance.getWebView()
        webView?.let {
            attachWebView(it)
        }
        targetUrl = url
        binding.stateLayout.retryAction = action@{
            loadPage()
        }
        loadPage()
        onBackPressedDispatcher.addCallback(this, onBackPressed = TradeBackPressedCallback(this))
        // Registered during initViews because result launchers must be registered before the
        // activity starts; openFileChoose launches it later.
        pickImageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val res = if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    if (intent == null || intent.data == null) {
                        arrayOf(cameraImageUri!!)
                    } else {
                        arrayOf(result.data!!.data!!)
                    }
                } else null
                filePathCallback?.onReceiveValue(res)
                filePathCallback = null
            }
    }

    /**
     * Public entry to attachWebView for callers outside this class.
     */
    fun addWebView(webView: WebView) = attachWebView(webView)

    fun hideTitleBar() {
        binding.toolBar.visibility = View.GONE
    }

    private fun attachWebView(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.setBackgroundColor(getColor(R.color.background))
        binding.webViewParent.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                val host: String = EnvHolder.currentEnvData.compareUrl
                Logger.debug("AAAA", "onPageStarted : url = $url ;; compare = $host")
                if (url != null && view != null) {
                    // URLs that don't start with EnvHolder's compareUrl are reloaded once through
                    // loadUrl. That reload fires onPageStarted again with the same URL, which now
                    // equals loadedUrl and is skipped.
                    if (!url.startsWith(host) && loadedUrl != url) {
                        loadedUrl = url
                        view.loadUrl(url)
                    }
                }
            }

            //网页加载完毕
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Posted to the parent view, so DispatchRunnable runs later on the main thread
                // rather than inside this callback.
                binding.webViewParent.post(
                    DispatchRunnable(5, this@TradeAccountH5Activity, webView)
                )
                binding.toolBar.visibility = View.GONE
                binding.stateLayout.showState(StateLayout.CONTENT)
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // No dialog is shown for an activity that is already finishing. Both buttons get a
                // TradeSslCancelListener built from the same handler.
                if (isFinishing == false) {
                    val builder =
                        AlertDialog.Builder(this@TradeAccountH5Activity)
                    builder.setMessage(R.string.common_error_ssl_cert_invalid)
                    builder.setPositiveButton(
                        R.string.common_ok,
                        TradeSslCancelListener(handler)
                    )
                    builder.setNegativeButton(
                        R.string.common_cancel,
                        TradeSslCancelListener(handler)
                    )
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Stored first because requestCameraPermission grants the resources of
                // pendingPermissionRequest, and the refusal handlers deny that same field.
                pendingPermissionRequest = request
                requestCameraPermission(request)
            }

            // Returning true tells the WebView that this code will answer filePathCb.
            // openFileChoose answers it through the launcher result, or with null on failure.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCb: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                filePathCallback = filePathCb
                openFileChoose()
                return true
            }
        }
    }

    /**
     * Both refusal paths send null to the pending chooser and deny the pending camera request;
     * filePathCallback is left set here.
     */
    @RequestPermissionForbid(
    )
    private fun requestPermissionForbid(requestCode: Int) {
        filePathCallback?.onReceiveValue(null)
        pendingPermissionRequest?.deny()
    }

    @RequestPermissionRefuse
    private fun requestPermissionRefuse(requestCode: Int) {
        filePathCallback?.onReceiveValue(null)
        pendingPermissionRequest?.deny()
        // Unlike the forbid path, a refusal also shows the camera-permission message.
        ActivityNavigator.showMessage(
            this,
            getString(R.string.common_permission_camera)
        )
    }

    private fun createImageChooserIntent(
    ): Intent {
        //选择文件
        val fileIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        //拍照
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // createTempFile adds a unique part after the timestamp prefix, so two photos taken in the
        // same second still get separate files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val target = File.createTempFile("${timeStamp}_", ".jpg", storageDir)
        cameraImageUri = BLUriUtils.getUriForFile(target)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        // Chooser over the gallery intent, with the camera intent offered as an extra initial
        // choice.
        val chooseIntent = Intent.createChooser(fileIntent, "")
        chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePictureIntent))
        return chooseIntent
    }

    fun loadPage() {
        // When offline, the tool bar is shown together with the network error state; the state
        // layout's retry action calls loadPage again.
        if (NetworkUtils.isNetworkAvailable(this) == false) {
            binding.toolBar.visibility = View.VISIBLE
            binding.stateLayout.showState(StateLayout.NETWORK_ERROR)
            return
        }
        // Start time passed to TradeWebCallback together with this activity.
        val t = System.currentTimeMillis()
        TradeWebPool.instance
            .jumpByUrl(this, targetUrl, TradeWebCallback(t, this))
    }

    /**
     * Callable from page script once this object is registered as a JavaScript interface; such
     * calls arrive on a WebView thread rather than the main thread.
     */
    @JavascriptInterface
    fun rechargeSuccess() {
        Logger.debug("AAAA", "rechargeSuccess")
        // Posts true on the Boolean "REFRESH_USER_INFO" channel before closing.
        LiveEventBusCore
            .get()
            .with("REFRESH_USER_INFO", Boolean::class.java)
            .post(true)
        finish()
    }

    @JavascriptInterface
    fun authUserSuccess() {
        Logger.debug("AAAA", "authUserSuccess")
        // Posts 1 on the Int "USER_AUTH_STATUS" channel before closing.
        LiveEventBusCore
            .get()
            .with("USER_AUTH_STATUS", Int::class.java)
            .post(1)
        finish()
    }

    @JavascriptInterface
    fun createAccount(data: String?) {
        Logger.debug("AAAA", "createAccount")
        // The screen closes first, so null, blank or malformed data still ends the page; only a
        // parsed JSON object is processed further.
        finish()
        if (data.isNullOrBlank()) return
        try {
            val dataJson = JSONObject(data)
            // optString returns an empty string for a missing key, so no event is posted then. The
            // success toast still shows whenever the JSON parsed.
            val code = dataJson.optString("platformAccountCode")
            if (!code.isNullOrEmpty()) {
                LiveEventBusCore
                    .get()
                    .with("TRADE_ACCOUNT_ADD", String::class.java)
                    .post(code)
            }
            ToastUtils.show(ResourceUtils.getString3(R.string.mine_account_open_success))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun onBack() {
        finish()
    }

    override fun onDestroy() {
        // The pool is reset with this activity's container before super.onDestroy runs.
        val webViewPool = TradeWebPool.instance
        webViewPool.reset(binding.webViewParent)
        super.onDestroy()
    }

    @RequestPermission(
        permissions = [Manifest.permission.CAMERA], request = 101,
    )
    fun requestCameraPermission(request: PermissionRequest?) {
        try {
            // Grants the resources of the stored request; any exception from grant is only logged.
            request?.grant(pendingPermissionRequest?.resources)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @RequestPermission(
        permissions = arrayOf(Manifest.permission.CAMERA),
        request = 101,
    )
    private fun openFileChoose() {
        // If building or launching the chooser fails, the page's callback gets null and is
        // cleared, so it is not left waiting.
        try {
            pickImageLauncher.launch(createImageChooserIntent())
        } catch (ex: Exception) {
            ex.printStackTrace()
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /** openFileChoose under the name the AOP advice (AppUtils kind 6) calls. */
    fun `openFileChoose$$dcdeff3057bffe450bf4bb063877859c$$AndroidAOP`() = openFileChoose()
}
