package com.galvenia.common.utils

import android.content.res.AssetManager
import java.io.IOException

/** Reads the app's assets. */
object AssetUtils {

    /** The text (UTF-8) of the asset at [path], or null when it cannot be read. */
    @JvmStatic
    fun readAsset(assets: AssetManager, path: String): String? = try {
        assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
