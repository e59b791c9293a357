package com.galvenia.spush.core.utils

/** The push SDK's stored values ("stl_spush"). */
object PushPrefs {
    @JvmStatic
    fun getString(key: String): String? = SpushPrefs.readPref(key)
}
