/*
 * Shows a PDF from the "url" intent extra by caching it under the external cache directory and
 * passing the file to PdfDownloadedAction. If no usable copy exists, it downloads one first with
 * OkHttp. onCreate picks the file name and chooses between reuse and download; onDestroy releases
 * the pending call and mainHandler2.
 */
package app.lib.ui.web

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import ct4.common.simpleRouter.Route
import ct4.lib.ui.databinding.ActivityPdfPreviewBinding
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import java.io.File
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import app.support2.NumberFormatter

@Route(key = "PDF_PREVIEW_ACTIVITY", type = 0)
class PdfPreviewActivity : CT4BaseMVPActivity<ActivityPdfPreviewBinding>() {

    override fun createBinding(): ActivityPdfPreviewBinding {
        return ActivityPdfPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Handler on the main looper; onDestroy drops every post still pending on it.
     */
    val mainHandler2 = Handler(Looper.getMainLooper())
    var downloadCall: Call? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val pdfUrl = intent.getStringExtra("url")
        if (!pdfUrl.isNullOrBlank()) {
            binding.stateLayout.showState(StateLayout.LOADING)
            val downloadedAction = PdfDownloadedAction(this)
            val loadingAction = PdfPreviewLoadingAction(this)

            val cacheDir = externalCacheDir
            val fileName = try {
                val url = java.net.URL(pdfUrl)
                "${NumberFormatter.md5(pdfUrl)}${url.file.substringAfterLast("/")}"
            } catch (ex: Exception) {
                NumberFormatter.md5(pdfUrl) + ".pdf"
            }

            val cacheFile = File(cacheDir, fileName)
            if (cacheFile.exists()) {
                // Files of 100 bytes or less count as incomplete, such as the empty file created
                // before a download that then failed, so they are recreated and fetched again.
                if (cacheFile.length() > 100) {
                    downloadedAction.invoke(cacheFile) // 已存在
                } else {
                    cacheFile.delete()
                    cacheFile.createNewFile()
                    downloadFile(cacheFile, pdfUrl, downloadedAction, loadingAction)
                }
            } else {
                cacheFile.createNewFile()
                downloadFile(cacheFile, pdfUrl, downloadedAction, loadingAction)
            }
        } else {
            binding.stateLayout.showState(StateLayout.EMPTY)
        }
    }

    private fun downloadFile(
        cacheFile: File,
        pdfUrl: String,
        downloadedAction: PdfDownloadedAction,
        loadingAction: PdfPreviewLoadingAction
    ) {
        val client = OkHttpClient()
        val request = Request.Builder().url(pdfUrl).build()
        val call = client.newCall(request)
        // Kept so that onDestroy can cancel a download that is still in flight.
        downloadCall = call
        call.enqueue(PdfDownloadCallback(this, loadingAction, cacheFile, downloadedAction))
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadCall?.let {
            if (!it.isCanceled()) {
                it.cancel()
            }
        }
        downloadCall = null

        // 移除所有与该 Activity 相关的 Handler 回调
        mainHandler2.removeCallbacksAndMessages(null)
    }
}
