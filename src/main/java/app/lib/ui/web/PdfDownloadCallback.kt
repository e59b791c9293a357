/*
 * OkHttp callback that writes a downloaded PDF body into the target file for PdfPreviewActivity.
 * On success it posts onDownloaded with that file to the activity's main handler. On failure, an
 * unsuccessful status or a write error, it posts showLoading, which switches the state layout to
 * EMPTY.
 */
package app.lib.ui.web

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PdfDownloadCallback(
    private val activity: PdfPreviewActivity,
    private val showLoading: PdfPreviewLoadingAction,
    private val target: File,
    private val onDownloaded: PdfDownloadedAction,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Both outcomes first clear the activity's reference to the finished call.
        activity.downloadCall = null
        activity.mainHandler2.post {
            showLoading()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        activity.downloadCall = null
        if (!response.isSuccessful) {
            response.close()
            activity.mainHandler2.post { showLoading() }
            return
        }
        val body = response.body
        // A null body posts nothing, leaving the screen as it was.
        if (body != null) {
            try {
                body.source().inputStream().use { input ->
                    FileOutputStream(target).use { output ->
                        val buffer = ByteArray(100 * 1024)
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            read = input.read(buffer)
                        }
                        activity.mainHandler2.post { onDownloaded(target) }
                    }
                }
            } catch (e: IOException) {
                // The partly written file is deleted before the empty state is shown.
                target.delete()
                activity.mainHandler2.post { showLoading() }
            }
        }
    }
}
