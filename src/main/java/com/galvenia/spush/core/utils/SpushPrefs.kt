/*
 * Reads a string from the private "stl_spush" shared preferences, giving null when the key is
 * absent.
 */
package com.galvenia.spush.core.utils

import android.content.Context.MODE_PRIVATE
import aop.advice2.AppUtils

object SpushPrefs {

    fun readPref(key: String): String? {
        return AppUtils.getApplication().getSharedPreferences("stl_spush", MODE_PRIVATE)
            .getString(key, null)
    }
}
