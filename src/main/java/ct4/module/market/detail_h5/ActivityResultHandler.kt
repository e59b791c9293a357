/*
 * Passes picked file URIs to the web view's pending upload callback. Nothing happens if the web
 * view or its callback is null.
 */
package ct4.module.market.detail_h5

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

class ActivityResultHandler(
    val activity: H5MarketDetailsActivity
) : ActivityResultCallback<List<Uri>> {

    override fun onActivityResult(result: List<Uri>) {
        activity.webView?.fileUploadCallback?.onReceiveValue(result.toTypedArray())
    }
}
