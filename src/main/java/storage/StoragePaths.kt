package storage

import aop.advice2.AppUtils

/** Directories of the application's own storage. */
object StoragePaths {

    /** The internal cache directory's path. */
    @JvmStatic
    val cacheDir: String
        get() = AppUtils.getApplication().cacheDir.absolutePath
}
