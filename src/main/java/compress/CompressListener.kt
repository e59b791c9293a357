package compress

import java.io.File

/**
 * Told about a compression: started, the compressed file, or the error. Calls arrive on the
 * task's handler thread.
 */
interface CompressListener {
    fun onStart()

    fun onSuccess(file: File)

    fun onError(e: Throwable)
}
