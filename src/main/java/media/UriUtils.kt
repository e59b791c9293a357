package media

import android.content.Context
import android.net.Uri
import com.galvenia.common.utils.BLUriUtils

/** File paths for picked media. */
object UriUtils {

    /**
     * A path that can be read as a file: a file URI's own path; the content of any other URI is
     * copied into the app's cache first (see BLUriUtils).
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == "file" && uri.path != null) return uri.path!!
        return BLUriUtils.c(uri).absolutePath
    }
}
