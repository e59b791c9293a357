package tasks

import android.app.Application
import java.io.File

/**
 * Application-level background work, chosen by [type]. 16: on the first resume, removes the
 * temporary image files that comment uploads leave in the cache (uploadScale and upload).
 */
class ApplicationTask(private val application: Application, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            16 -> {
                val cache = application.cacheDir
                File(cache, "uploadScale").deleteRecursively()
                File(cache, "upload").deleteRecursively()
            }
        }
    }
}
