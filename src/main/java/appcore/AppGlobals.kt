package appcore

import android.content.Context
import aop.advice2.AppUtils
import com.google.gson.Gson
import json.JsonHelper

/**
 * The application context and the shared Gson for the SDK modules.
 */
object AppGlobals {

    @JvmStatic
    fun getContext(): Context = AppUtils.getApplication()

    @JvmStatic
    fun getGson(): Gson = JsonHelper.gson
}
