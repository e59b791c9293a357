/*
 * Sends WebView downloads from the customer service screen out to another app: onDownloadStart
 * parses the URL and starts an ACTION_VIEW intent from the owning activity.
 */
package ct4.module.mine.customer

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

class CustomerServiceDownloadListener(val activity: CustomerServiceActivity) : DownloadListener {
    /**
     * 系统下载
     * @param url 下载链接
     * @param mimetype  资源的媒体类型
     * @param contentLength 文件长度
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // A null URL is dropped without notice, and the user agent, content disposition, MIME type
        // and length are never read.
        if (url != null) {
            with(activity) {
                // Any failure, such as no app being able to open the link, is only printed, so the
                // WebView keeps running.
                try {
                    val uri = Uri.parse(url)
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
