package com.evretra.bls.uilib.helper

import android.content.Context
import aop.advice2.AppUtils

/**
 * State of the app-action check made at start: [data] is the stored state (null until [load]),
 * [enabled] whether the app asks the server for its action (always on).
 */
class StateHelper private constructor() {
    @JvmField
    var data: String? = null

    @JvmField
    var enabled: Boolean = true

    /** Reads the stored state. */
    fun load() {
        data = AppUtils.getApplication().getSharedPreferences("SP_APP_STATE", Context.MODE_PRIVATE)
            .getString("app_action_state", "")
    }

    companion object {
        private val helper by lazy { StateHelper() }

        @JvmStatic
        fun getInstance(): StateHelper = helper
    }
}
