/*
 * Makes string2 a static call for Java code.
 */
package com.evretra.bls.uilib.utils

import androidx.annotation.StringRes

object BLScopeUtils {
    @JvmStatic
    fun getString2(@StringRes id: Int): String = string2(id)
}
