package com.evretra.bls.uilib.helper

/**
 * Started once by NewsInitializer at app start. Which helpers it starts cannot be told from the
 * code that is left, so start() only records that the start happened.
 */
class HelperManager private constructor() {

    @Volatile
    var started = false
        private set

    @Synchronized
    fun start() {
        started = true
    }

    companion object {
        private val INSTANCE by lazy { HelperManager() }

        @JvmStatic
        fun getInstance(): HelperManager = INSTANCE
    }
}
