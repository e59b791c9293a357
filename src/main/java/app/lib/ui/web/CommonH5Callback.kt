/*
 * Answers the web pool's callbacks for the common H5 page by driving CommonH5Activity. It finishes
 * the activity, swaps its WebView, sets its title, hides its title bar, and shows share sheets or
 * image previews. Work that touches views is queued with View.post on the state layout or toolbar,
 * so it runs on the UI thread. CommonH5JsBridge.appShare also calls onShareJson directly on a
 * fresh instance.
 */
package app.lib.ui.web

import android.webkit.WebView
import ct4.common.TradeWebPool
import ct4.common.entity.ImgPreviewBean
import ct4.common.helper.UrlBuilder
import com.evretra.bls.uilib.widget.share.ShareBean
import errors.ErrorHandler
import share.ShareType
import org.json.JSONException
import org.json.JSONObject

/**
 * H5和js交互的接口在这里回调处理
 */
class CommonH5Callback(private val activity: CommonH5Activity) : TradeWebPool.WebCallback {
    /**
     * 返回app
     */
    override fun onFinish() {
        activity.finish()
    }

    /**
     * 移除当前的WebView，重新添加传入的WebView
     */
    override fun onWebViewReset(view: WebView?) {
        // Only the container's first child is replaced. If the container is empty, the passed view
        // is not added either.
        if (activity.binding.webViewContainer.getChildAt(0) != null) {
            activity.binding.webViewContainer.removeViewAt(0)

            view?.let { activity.addWebView(it) }
        }
    }

    /**
     * js调用本地分享
     */
    override fun onShareJson(json: String?): Boolean {
        // Null or blank input returns false. Any other input returns true, even when the JSON
        // fails to parse and no share sheet appears.
        if (!json.isNullOrBlank()) {
            try {
                val jObject = JSONObject(json)
                // optString gives an empty string for a missing key, so absent fields reach
                // ShareBean as empty text.
                val img = jObject.optString("img")
                var url = jObject.optString("url")
                val title = jObject.optString("title")
                val describe = jObject.optString("describe")

                //分享的时候要去掉token，userId等一些参数
                if (activity.removeUserParams) {
                    val urlBuilder = UrlBuilder(url)
                    urlBuilder.refDropKeys.addAll(listOf("clientType", "deviceId", "userId", "token", "version", "canCashOut", "isDark"))
                    // Removing from the parameter map's key view drops those entries: of
                    // parameters token and id, only id is left for toUrlString.
                    urlBuilder.params.keys.removeAll(urlBuilder.refDropKeys)
                    url = urlBuilder.toUrlString()
                }
                val shareBean = ShareBean(ShareType.LINK)
                shareBean.title = title
                shareBean.content = describe
                shareBean.imageUrl = img
                shareBean.linkUrl = url
                activity.binding.stateLayout.post {
                    activity.showShare(shareBean)
                }
            } catch (e: JSONException) {
                ErrorHandler.handle(e)
            }
            return true
        }
        return false
    }

    override fun onRechargeSuccess() {}

    override fun onCreateAccount(json: String?) {}

    /**
     * 修改title
     */
    override fun onTitleChanged(json: String?) {
        activity.binding.toolBar.post {
            activity.updateTitle(json)
        }
    }

    /**
     * 调用本地分享
     */
    override fun onShare(bean: ShareBean?) {
        activity.binding.stateLayout.post {
            // A null bean makes the queued block return without showing anything.
            activity.showShare(bean ?: return@post)
        }
    }

    override fun onWebViewReady(view: WebView?) {
        activity.binding.stateLayout.post {
            activity.showWebView(view)
        }
    }

    override fun onHideTitleBar() {
        activity.binding.stateLayout.post {
            activity.hideTitleBar()
        }
    }

    override fun onAuthUserSuccess() {}

    /**
     * 图片预览
     */
    override fun onPreviewImage(bean: ImgPreviewBean?) {
        activity.binding.stateLayout.post {
            activity.previewImage(bean ?: return@post)
        }
    }
}
