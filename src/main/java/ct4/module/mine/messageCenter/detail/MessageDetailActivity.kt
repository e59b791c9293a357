/*
 * Shows one notice in a WebView that fills the activity. initViews picks the toolbar title from
 * the type extra, builds the WebView, wraps its container in a StateLayout and asks the presenter
 * for the detail. The presenter answers through showNoticeDetail or logMessage. showNoticeDetail
 * builds an HTML page and loads it; once the page finishes loading, injected JS styles the body,
 * and image taps come back through the "nativeMethod" bridge to onImageClick. onDestroy releases
 * the WebView.
 */
package ct4.module.mine.messageCenter.detail

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityMessageDetailsBinding
import ct4.module.mine.messageCenter.bean.NoticeDetailBean
import density.DensityUtil
import imageviewer.ImagePreview
import logging.Logger
import app.support2.NumberFormatter
import format.TimeFormatter
import webview.factory.WebViewFactory

/**
 * 站内信详情
 * */

@Route(key = "MINE_MESSAGE_DETAIL_ACTIVITY", type = 0)
class MessageDetailActivity : CT4BaseMVPActivity<ViewBinding>(), MsgDetailView {

    /**
     * Set in initViews and cleared in onDestroy; the safe calls in showNoticeDetail skip loading
     * once it is null.
     */
    private var webView: WebView? = null


    /**
     * Wraps webViewParent and switches it between CONTENT, EMPTY and NETWORK_ERROR in response to
     * the presenter's callbacks.
     */
    private var stateLayout: StateLayout? = null

    /**
     * PresenterLazy is given the presenter class, this activity as the view, and lambdas for the
     * ViewModel store and factory; p is first read in loadNoticeDetail.
     */
    private val p: MsgDetailPresenter by PresenterLazy(
        MsgDetailPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * The binding is returned as the general ViewBinding type, so the code below casts binding!!
     * to MineActivityMessageDetailsBinding wherever it needs the views.
     */
    override fun createBinding(): ViewBinding = MineActivityMessageDetailsBinding.inflate(layoutInflater)

    override fun initViews() {
        // Types 1, 2 and 3 each choose a title; any other value, including a missing extra
        // (default 0), leaves the title empty. loadNoticeDetail also sends this same extra as
        // serviceType.
        val next = intent.getIntExtra("common_type_key", DEFAULT_TYPE)
        val title = when (next) {
            1 -> {
                NumberFormatter.getStringById(R.string.mine_service_messages) //服务消息
            }
            2 -> {
                NumberFormatter.getStringById(R.string.mine_system_announcements) //系统宣告
            }
            3 -> {
                NumberFormatter.getStringById(R.string.mine_site_messages) //站内信
            }
            else -> ""
        }
        (binding!! as MineActivityMessageDetailsBinding).toolBar.setTitle(title)
        //初始化WebView
        val nWebView = WebViewFactory.create(this).apply {
            // The layout params are set before addView, so the WebView fills webViewParent.
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (binding!! as MineActivityMessageDetailsBinding).webViewParent.addView(this)
            // With a transparent background, the container behind the view shows wherever the page
            // sets no background.
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            webChromeClient = WebChromeClient()
            //支持javascript
            settings.javaScriptEnabled = true
            // 禁止文本缩放
            settings.textZoom = 100
            requestFocusFromTouch()

            // 注册供页面JS调用的原生接口
            addJavascriptInterface(this@MessageDetailActivity, "nativeMethod")

            //添加客户端支持
            webViewClient = object : WebViewClient() {
                // The colour is masked to its RGB bits and padded to six hex digits. For example,
                // 0xFF333333 becomes "#333333", which is a valid CSS colour.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // 获取字体颜色值
                    val fontColor = String.format(
                        "#%06X", 0xFFFFFF and ContextCompat.getColor(
                            this@MessageDetailActivity, R.color.font_c1
                        )
                    )
                    // 根据语言动态设置对齐方式
                    val isRtl = DensityUtil.isRtl()
                    // In an RTL locale the body gets textAlign "right" and direction "rtl";
                    // otherwise it gets "left" and "ltr".
                    val textAlign = if (isRtl) "right" else "left"
                    val direction = if (isRtl) "rtl" else "ltr"
                    // 注入JS代码，设置文字对齐方式、颜色与方向
                    val css =
                        """
                            document.body.style.textAlign = "${textAlign}";
                            document.body.style.color = "${fontColor}";
                            document.body.style.direction = "${direction}";
                        """.trimIndent()
                    //execute javascript
                    view.evaluateJavascript(css, null)
                }

                @SuppressLint("WebViewClientOnReceivedSslError")
                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // The dialog is shown only while the activity is not finishing, because
                    // showing a dialog on a finishing activity can fail. The handler is passed to
                    // SslProceedListener for OK and to SslCancelListener for Cancel.
                    if (!this@MessageDetailActivity.isFinishing) {
                        val alertBuilder = AlertDialog.Builder(this@MessageDetailActivity)
                        alertBuilder.setMessage(ct4.lib.ui.R.string.common_error_ssl_cert_invalid)
                        alertBuilder.setPositiveButton(ct4.lib.ui.R.string.common_ok, SslProceedListener(handler))
                        alertBuilder.setNegativeButton(ct4.lib.ui.R.string.common_cancel, SslCancelListener(handler))
                        alertBuilder.create().show()
                    }
                }

                // Every URL the page tries to open is sent out as an ACTION_VIEW intent, and
                // returning true stops the WebView from navigating itself. A null URL does nothing
                // but still returns true. If no app can handle the intent, the error is only
                // logged.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (null != url) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            view?.context?.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger.error(e)
                        }
                    }
                    return true
                }
            }
        }
        webView = nWebView
        val webViewParent: FrameLayout = (binding!! as MineActivityMessageDetailsBinding).webViewParent
        // The wrap happens after the WebView is added and before the request starts, so
        // stateLayout is already set when the presenter calls back.
        stateLayout = StateLayout.wrap(webViewParent, MessageDetailRetryAction(this))
        // 请求公告详情，内容通过loadData()加载
        loadNoticeDetail()
    }

    /**
     * Each extra that is missing defaults to DEFAULT_FLAG (0).
     */
    fun loadNoticeDetail() {
        val itemId: Long = intent.getLongExtra("common_id_key", DEFAULT_FLAG.toLong())
        val itemType: Int = intent.getIntExtra("common_type_key", DEFAULT_FLAG)
        val itemLanguageType = intent.getIntExtra("common_language_type_key", DEFAULT_FLAG)
        p.v2pGetNoticeDetail(itemId, itemType, itemLanguageType)
    }

    /**
     * The WebView is released before super.onDestroy, and the field is cleared so that a late
     * showNoticeDetail does not load into the released view.
     */
    override fun onDestroy() {
        webView?.let { WebViewFactory.release(it) }
        webView = null
        super.onDestroy()
    }

    /**
     * The page script calls this method through the "nativeMethod" bridge on a thread other than
     * the UI thread, so the preview is posted with runOnUiThread.
     */
    @JavascriptInterface
    fun onImageClick(imageUrl: String) {
        try {
            runOnUiThread {
                // 打开被点击图片的预览
                ImagePreview.show(this, imageUrl)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }


    /**
     * The message text is ignored; every call shows the network error state.
     */
    override fun logMessage(message: String?) {
        stateLayout?.showState(StateLayout.NETWORK_ERROR)
    }

    /**
     * The title is HTML-escaped, so "A<B" becomes "A&lt;B". The time is empty when publishTime is
     * null. The content is inserted into the page unescaped, as HTML.
     */
    override fun showNoticeDetail(bean: NoticeDetailBean) {
        //标题部分
        val title = TextUtils.htmlEncode(bean.title.toString())
        //时间部分
        val time = bean.publishTime?.let { TimeFormatter.format(it, TimeFormatter.defaultPattern()) } ?: ""
        //内容部分
        val content = bean.content?.content
        //标题和时间的颜色样式
        val titleColor = String.format("#%06X", 0xFFFFFF and ResourceUtils.getColor(R.color.font_c1))
        // The time uses the same masking as the title, but with font_c2.
        val timeColor = String.format("#%06X", 0xFFFFFF and ResourceUtils.getColor(R.color.font_c2))
        //主体内容部分
        if (!content.isNullOrBlank()) {
            // The content state is shown before the load starts, so the WebView is visible while
            // the page renders.
            stateLayout?.showState(StateLayout.CONTENT)
            // The page is a header block with the title and time, then the content, then a script.
            // When window.onload fires, the script gives each img an onclick that passes its src
            // to window.nativeMethod.onImageClick; the name matches addJavascriptInterface.
            val html = """
                <html>
                <head>
                    <meta name="viewport" content="width=device-width, initial-scale=1.0">
                    <style>
                        img { max-width: 100%; height: auto; display: block; }
                        video { max-width: 100%; height: auto; display: block; }
                        body { margin: 0; padding: 0; font-family: sans-serif; }
                    </style>
                </head>
                <body>
                    ${
                        """
            <div style="padding: 0px; font-family: sans-serif;">
                <div style="color: $titleColor; font-size: 22px; margin-bottom: 12px; font-weight: bold;">$title</div>
                <div style="color: $timeColor; font-size: 12px; margin-bottom: 32px;">$time</div>
            </div>
            """.trimIndent()
                    }
                    $content
                    <script type="text/javascript">
    function setupImageClick() {
        var imgs = document.getElementsByTagName('img');
        for (var i = 0; i < imgs.length; i++) {
            imgs[i].onclick = function() {
                window.nativeMethod.onImageClick(this.src);
            }
        }
    }
    window.onload = setupImageClick;
</script>
                </body>
                </html>
                """.trimIndent()
            // With a base URL the text is taken as it is: loadData would end it at the first "#" (the colours).
            webView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            // Returning here keeps the EMPTY state below from replacing the content.
            return
        }
        // Reached when content is null or blank; nothing is loaded into the WebView.
        stateLayout?.showState(StateLayout.EMPTY)
    }

    companion object {
        /**
         * This is the default for every intent extra read in loadNoticeDetail.
         */
        const val DEFAULT_FLAG: Int = 0
        /**
         * Used only for choosing the title; since it equals DEFAULT_FLAG, a missing type gives an
         * empty title.
         */
        private const val DEFAULT_TYPE: Int = 0
    }
}
