/*
 * Customer service screen that shows a hosted chat page in the WebView inherited from WebActivity.
 * initViews builds the chat URL from environment, language, device, theme and login state,
 * prepares the WebView, and registers two result launchers. When the page asks for a file, the
 * WebChromeClient stores the page's callback, and openFileChoose launches a chooser that offers
 * file picking plus photo and video capture. The permission-refused, permission-forbidden and
 * launch-failure paths answer that callback with null. Page JavaScript calls two bridge methods,
 * which switch to the UI thread to show a service action or a copy/report menu. onCreate also
 * watches layout changes of the content view through a keyboard layout listener.
 */
package ct4.module.mine.customer

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import com.galvenia.common.permission.annotation.RequestPermission
import com.galvenia.common.permission.annotation.RequestPermissionForbid
import com.galvenia.common.permission.annotation.RequestPermissionRefuse
import com.galvenia.common.utils.BLUriUtils
import com.galvenia.common.utils.NetworkUtils
import com.galvenia.common.utils.DeviceIdUtils
import ct4.common.helper.ActivityResultDispatcher
import ct4.common.helper.PickResultDispatcher
import ct4.common.helper.ThemeHelper
import ct4.common.helper.TraderSettings
import ct4.common.language.LanguageHelper
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.common.utils.ClipboardUtils
import ct4.common.utils.KeyboardLayoutListener
import ct4.common.utils.KeyboardLayoutState
import ct4.lib.ui.dialog.CommonNButtonsBottomSheet
import ct4.lib.ui.ktx.setupStatusBar
import ct4.lib.ui.ktx.showToast
import app.lib.ui.web.WebActivity
import app.module.mine.R
import env.EnvHolder
import app.task.TaskRunnable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

@Route(key = "CUSTOMER_SERVICE_ACTIVITY", type = 0)
class CustomerServiceActivity : WebActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Callback for the page's current file request. WebView expects onReceiveValue once per
     * request, and the refusal, forbid and error paths here pass null.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Location the camera is told to write a captured photo to. It is set each time a chooser
     * intent is built while a camera app is available.
     */
    var cameraImageUri: Uri? = null
    /**
     * Launched by openFileChoose with the chooser intent.
     */
    var chooserLauncher: ActivityResultLauncher<Intent>? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    var loadingView: CustomerServiceLoadingView? = null

    /**
     * The annotation lists CAMERA with request 1001. If the launch throws, including an
     * IOException from creating the photo file, the page's callback receives null.
     */
    @RequestPermission(permissions = [Manifest.permission.CAMERA], request = 1001)
    private fun openFileChoose(fileChooserParams: WebChromeClient.FileChooserParams?) {
        try {
            chooserLauncher?.launch(createFileChooserIntent())
        } catch (e: Exception) {
            e.printStackTrace()
            filePathCallback?.onReceiveValue(null)
        }
    }

    @RequestPermissionForbid
    private fun requestPermissionForbid(request: Int) {
        filePathCallback?.onReceiveValue(null)
    }

    /**
     * A refused camera permission clears the pending file request and shows a toast explaining the
     * camera permission. The forbid handler above clears it without a message.
     */
    @RequestPermissionRefuse
    private fun requestPermissionRefuse(request: Int) {
        filePathCallback?.onReceiveValue(null)
        showToast(getString(R.string.common_permission_camera))
    }

    override fun initViews() {
        setupStatusBar()
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root, InsetsPaddingListener())
        loadingView = CustomerServiceLoadingView(this)
        // Adds the loading view only while it has no parent, because Android rejects adding a view
        // that already belongs to another parent.
        if (loadingView!!.parent == null) {
            binding!!.layoutContent.addView(loadingView)
        }
        binding!!.toolBar.setTitleText(getString(R.string.mine_offical_customer))
        // Cloud trader builds use customerUrl with the ct4 chat path, and other builds use
        // bmCustomerUrl with the bm path. Both insert the language code, giving for example
        // <customerUrl>/<lang>/chat/ct4-customer-h5.
        val url = if (TraderSettings.isCloudTrader()) {
            "${EnvHolder.currentEnvData.customerUrl}/${LanguageHelper.getLanguageCode()}/chat/ct4-customer-h5"
        } else {
            "${EnvHolder.currentEnvData.bmCustomerUrl}/${LanguageHelper.getLanguageCode()}/chat/bm-customer-h5"
        }
        // Adds deviceId, clientType=2, and isDark, which is 1 in dark mode and 0 otherwise.
        val uriBuilder = Uri.parse(url).buildUpon().appendQueryParameter(
            "deviceId", DeviceIdUtils.getDeviceId()
        ).appendQueryParameter("clientType", "2")
            .appendQueryParameter("isDark", if (ThemeHelper.isDarkMode()) "1" else "0")
        // Only a logged-in session adds userKey and sysUid. sysUid falls back to 0 when no stored
        // user is found.
        if (UserSession.isLoggedIn()) {
            uriBuilder.appendQueryParameter("userKey", UserSession.getToken())
            uriBuilder.appendQueryParameter(
                "sysUid", (UserSession.loadCurrentUser()?.userId ?: 0L).toString()
            )
        }
        val finalUrl = uriBuilder.toString()
        initWebView()

        // Without a network connection, no URL is loaded here.
        if (NetworkUtils.isConnected(this)) {
            webView?.loadUrl(finalUrl)
        }
        // registerForActivityResult must run before the activity reaches STARTED, so both
        // launchers have to be registered during creation. Results from chooserLauncher go to an
        // ActivityResultDispatcher, and results from resultLauncher go to a PickResultDispatcher.
        chooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultDispatcher(this, 2)::onActivityResult
        )
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PickResultDispatcher(this, 1)::onActivityResult
        )
    }

    override fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePath: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView that the request is handled here. That obliges
                // a later onReceiveValue call on the stored callback.
                this@CustomerServiceActivity.filePathCallback = filePath
                openFileChoose(fileChooserParams)
                return true
            }
        }
    }

    override fun initWebView() {
        super.initWebView()
        webView?.setBackgroundColor(getColor(R.color.font_c5))
        val settings = webView?.settings
        // File and content access let the page read file: and content: URIs, and DOM storage
        // enables the page's localStorage. Downloads the page starts go to
        // CustomerServiceDownloadListener.
        settings?.allowFileAccess = true
        settings?.allowContentAccess = true
        settings?.domStorageEnabled = true
        webView?.setDownloadListener(CustomerServiceDownloadListener(this))
    }

    fun createFileChooserIntent(): Intent {
        val checkFileIntent = Intent(Intent.ACTION_GET_CONTENT)
        checkFileIntent.type = "*/*"
        checkFileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The photo file is created only when some app can capture images. Its name is a
        // yyyyMMdd_HHmmss timestamp plus an underscore, followed by random digits that
        // createTempFile adds and a .jpg suffix, placed in the app's external Pictures directory.
        if (captureIntent.resolveActivity(packageManager) != null) {
            val photoFile: File
            val timeStamp = SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault()
            ).format(Date())
            val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            photoFile = File.createTempFile("${timeStamp}_", ".jpg", storageDir)
            cameraImageUri = BLUriUtils.getUriForFile(photoFile)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        }
        val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val extraIntents = ArrayList<Intent>()
        // Capture options are added only for actions some app can handle, so the chooser lists no
        // camera or video entry that nothing can open.
        if (captureIntent.resolveActivity(packageManager) != null) {
            extraIntents.add(captureIntent)
        }
        if (videoCaptureIntent.resolveActivity(packageManager) != null) {
            extraIntents.add(videoCaptureIntent)
        }
        // The chooser wraps the file picker, lists the capture intents as extra initial choices,
        // and has an empty title.
        val chooser = Intent.createChooser(checkFileIntent, "").apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
        }
        return chooser
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener gets its state object, which holds the first child of the content frame and
        // that child's layout params. The cast requires those params to be FrameLayout params,
        // which holds because the parent is the android.R.id.content FrameLayout.
        val listener = KeyboardLayoutState()
        listener.initialHeightPending = true
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        resources.getDimensionPixelSize(resourceId)
        val contentView =
            findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        listener.contentView = contentView
        contentView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(listener)
        )
        listener.contentLayoutParams = contentView.layoutParams as FrameLayout.LayoutParams
    }

    /**
     * Page JavaScript calls bridge methods on the WebView's own bridge thread, not the UI thread,
     * so the UI work is posted with runOnUiThread.
     */
    @JavascriptInterface
    fun showCustomer() {
        runOnUiThread(TaskRunnable(this, 11))
    }

    @JavascriptInterface
    fun showLongClickMenu(data: String) {
        // Expects JSON with an int "type" and a string "ext"; a missing key or malformed JSON
        // throws JSONException from this method. Type 0 offers Copy and Report, and any other type
        // offers only Report. The number paired with each label selects the action.
        val jsonObj = JSONObject(data)
        val type = jsonObj.getInt("type")
        val ext = jsonObj.getString("ext")
        val menuItems = if (type == 0) listOf(
            Pair(getString(R.string.mine_copy), 1), Pair(getString(R.string.mine_report), 2)
        )
        else listOf(Pair(getString(R.string.mine_report), 2))
        val items = menuItems.map { it.first }
        runOnUiThread {
            val optionDialog = CommonNButtonsBottomSheet()
            // pos indexes menuItems, so items must keep the same order; for a non-zero type, pos 0
            // is Report. Copy (1) puts ext on the clipboard. Report (2) opens
            // MINE_FEEDBACK_ACTIVITY with the report text formatted from ext and the key
            // common_data_key.
            optionDialog.onButtonClick = { pos ->
                val resultPair = menuItems[pos]
                if (resultPair.second == 1) {
                    ClipboardUtils.copyText(this@CustomerServiceActivity, ext)
                } else if (resultPair.second == 2) {
                    RouteBuilder("MINE_FEEDBACK_ACTIVITY").apply {
                        putExtra(getString(R.string.mine_report_content, ext), "common_data_key")
                    }.navigate()
                }
            }
            optionDialog.items = items
            optionDialog.show(supportFragmentManager, "menu")
        }
    }
}
