/*
 * Answers the web pool's callbacks for the trade account page by calling TradeAccountH5Activity.
 * Recharge, account creation and user authentication are passed to the activity, while the share,
 * title and image preview callbacks do nothing here. When the WebView is ready,
 * TradePageShowRunnable is posted to show it, and both steps log the time since startTime.
 */
package app.lib.ui.web

import android.webkit.WebView
import ct4.common.TradeWebPool
import ct4.common.entity.ImgPreviewBean
import com.evretra.bls.uilib.widget.share.ShareBean
import logging.Logger

/**
 * H5和js交互的接口在这里回调处理
 */
class TradeWebCallback(
    private val startTime: Long,
    private val activity: TradeAccountH5Activity
) :
    TradeWebPool.WebCallback {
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
        // As on the common page, nothing is added when the parent has no child.
        if (activity.binding.webViewParent.getChildAt(0) != null) {
            activity.binding.webViewParent.removeViewAt(0)

            view?.let { activity.addWebView(it) }
        }
    }

    /**
     * js调用本地分享
     */
    override fun onShareJson(json: String?): Boolean {
        // Always false, whatever the input, since this page shows no share sheet.
        return false
    }

    /**
     * 充值成功
     */
    override fun onRechargeSuccess() {
        activity.rechargeSuccess()
    }

    override fun onCreateAccount(json: String?) {
        activity.createAccount(json)
    }

    /**
     * 修改title
     */
    override fun onTitleChanged(json: String?) {
    }

    /**
     * 调用本地分享
     */
    override fun onShare(bean: ShareBean?) {

    }

    override fun onWebViewReady(view: WebView?) {
        Logger.d("AAAA", "time1 = ${System.currentTimeMillis() - startTime}")

        // A null view posts nothing, so the page stays in its current state.
        view?.let {
            activity.binding.stateLayout.post(
                TradePageShowRunnable(activity, it, startTime)
            )
        }
    }

    override fun onHideTitleBar() {
        activity.binding.stateLayout.post {
            activity.hideTitleBar()
        }
    }

    /**
     * 认证用户
     */
    override fun onAuthUserSuccess() {
        activity.authUserSuccess()
    }

    /**
     * 图片预览
     */
    override fun onPreviewImage(bean: ImgPreviewBean?) {
    }
}
