/*
 * Passes the URIs from the activity-result file picker to the web view's pending filePathCallback,
 * as an array, completing the web page's file upload.
 */
package ct4.module.market.chart_h5

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

/**
 * 文件选择器回调（处理 WebView 文件上传）。
 */
class H5FileChooserCallback(val fragment: H5ChartFragment) : ActivityResultCallback<List<Uri>> {
    
    override fun onActivityResult(result: List<Uri>) {
        // 回调处理选中的文件
        fragment.webView?.filePathCallback?.onReceiveValue(result.toTypedArray())
    }
}
