package core

import android.app.Application
import aop.advice2.AppUtils

/** The app-wide instance that the push monitor (DispatchRunnable kind 7) fetches on connecting. */
object AppSingleton {
    @JvmStatic
    fun getInstance(): Application = AppUtils.getApplication()
}
