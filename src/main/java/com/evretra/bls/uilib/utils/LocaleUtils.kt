package com.evretra.bls.uilib.utils

import aop.advice2.AppUtils
import java.util.Locale

object LocaleUtils {
    /** The locale the app's resources are currently shown in. */
    @JvmStatic
    fun getAppLocale(): Locale = AppUtils.getApplication().resources.configuration.locales[0]
}
