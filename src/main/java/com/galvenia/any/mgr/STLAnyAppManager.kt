package com.galvenia.any.mgr

import com.galvenia.any.app.STLAnyAppBase

/** The application parts of the configured SDKs, made once at the first start. */
class STLAnyAppManager private constructor() {

    object Holder {
        @JvmField
        val instance = STLAnyAppManager()
    }

    /** Set once [appList] is made. */
    @Volatile
    var initialized = false

    var appList: ArrayList<STLAnyAppBase>? = null
}
