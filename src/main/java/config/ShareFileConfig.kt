package config

import aop.advice2.AppUtils
import java.io.File

/** Where pictures made for sharing are written. */
object ShareFileConfig {

    /** The "share" folder of the app's cache, created on demand, with a trailing separator. */
    @JvmStatic
    val dir: String
        get() {
            val folder = File(AppUtils.getApplication().cacheDir, "share")
            if (!folder.exists()) folder.mkdirs()
            return folder.absolutePath + File.separator
        }
}
